package com.calvelix.skt.core.proto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class LookActivity extends AppCompatActivity {
	/**
	 * width and height are not used. This decodes at full size with default options and returns
	 * null if the file cannot be decoded.
	 */
	public Bitmap loadBitmap(String path, int width, int height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		return BitmapFactory.decodeFile(path, options);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look);
		Intent t = getIntent();
		String path = t.getStringExtra("lookPath");
		ImageView img = (ImageView)findViewById(R.id.bgview);
		// Layout has not happened yet in onCreate, so both sizes are 0 here.
		Bitmap mBitmap = loadBitmap(path, img.getWidth(), img.getHeight());
		img.setImageBitmap(mBitmap);
		img.setOnTouchListener(new com.myandroid.views.ImageTouchListener());
	}

}
