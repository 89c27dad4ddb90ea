package com.calvelix.skt.core.proto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class LookActivity extends AppCompatActivity {
	/**
	 * Decodes the picture sampled down to about width x height. Returns null if the file cannot be
	 * decoded.
	 */
	public Bitmap loadBitmap(String path, int width, int height) {
		return com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils.decodeSampledBitmap(path, width, height);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look);
		String path = getIntent().getStringExtra("lookPath");
		ImageView img = (ImageView)findViewById(R.id.bgview);
		// Layout has not happened yet in onCreate, so the view's sizes are 0: the screen's are used.
		Bitmap bitmap = loadBitmap(path, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		img.setImageBitmap(bitmap);
		img.setOnTouchListener(new com.myandroid.views.ImageTouchListener());
	}

}
