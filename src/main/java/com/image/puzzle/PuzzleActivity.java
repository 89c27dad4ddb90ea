/*
 * onCreate decodes every path and stacks the pictures into one bitmap as wide as the screen. It
 * shows that bitmap and keeps it in joined. save writes joined to a new file in Pictures/Splicing
 * and opens SaveActivity with that path. instance is set in onCreate and cleared in onDestroy.
 */
package com.image.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvelix.skt.core.proto.ImageSaver;
import com.calvelix.skt.core.proto.R;
import com.calvelix.skt.core.proto.SaveActivity;
import com.calvelix.skt.core.proto.SaveCallback;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Splicing: the chosen pictures ("paths") joined one under another at the screen's width.
 */
public class PuzzleActivity extends AppCompatActivity {
	public static PuzzleActivity instance;

	private Bitmap joined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_puzzle);
		joined = join(getIntent().getStringArrayListExtra("paths"), getResources().getDisplayMetrics().widthPixels);
		((ImageView) findViewById(R.id.puzzle_image)).setImageBitmap(joined);
		findViewById(R.id.puzzle_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.puzzle_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** Each picture scaled to the width, one under another. */
	private static Bitmap join(List<String> paths, int width) {
		List<Bitmap> pictures = new ArrayList<>();
		int height = 0;
		for (String path : paths) {
			// A path that fails to decode is skipped and leaves no gap.
			Bitmap picture = BitmapUtils.decodeSampledBitmap(path, width, 0);
			if (picture != null) {
				pictures.add(picture);
				// Keeps the height in proportion with integer maths: a 1000 × 500 picture at width
				// 1080 adds 500 × 1080 / 1000 = 540.
				height += picture.getHeight() * width / picture.getWidth();
			}
		}
		// With no picture decoded, height is 0; createBitmap rejects a zero height, so a one-pixel
		// strip is made instead.
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Filtering smooths the pictures as they are scaled.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		int top = 0;
		for (Bitmap picture : pictures) {
			// Uses the same formula as above, so the rectangles fill the height exactly and each
			// starts where the last ended.
			int h = picture.getHeight() * width / picture.getWidth();
			canvas.drawBitmap(picture, null, new Rect(0, top, width, top + h), paint);
			top += h;
		}
		return bitmap;
	}

	private void save() {
		final File file = ImageSaver.createOutputFile(this, "Splicing");
		// Saves at quality 100; BitmapSaver calls back on the main thread, so the toast and
		// startActivity run there.
		BitmapSaver.saveBitmap(this, joined, file, 100, new SaveCallback() {
			@Override
			public void onSaveSuccess() {
				Intent intent = new Intent(PuzzleActivity.this, SaveActivity.class);
				intent.putExtra("extra_output", file.getAbsolutePath());
				startActivity(intent);
			}

			@Override
			public void onSaveFailed() {
				Toast.makeText(PuzzleActivity.this, R.string.prompt_save_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
