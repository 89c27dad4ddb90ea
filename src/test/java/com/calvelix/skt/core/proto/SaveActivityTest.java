package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.image.puzzle.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {
	/** A touch event with one pointer per x, all at y 100. */
	private static void touch(ImageView view, int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float value(ImageView view, int index) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[index];
	}

	@Test
	public void previewLookShareAndHome() throws Exception {
		Host.sign();
		ArrayList<String> paths = new ArrayList<>();
		paths.add(Host.picture(Environment.DIRECTORY_DCIM, "red.png", 300, 300, Color.RED).getPath());
		paths.add(Host.picture(Environment.DIRECTORY_DCIM, "blue.png", 300, 300, Color.BLUE).getPath());
		PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class,
				new Intent().putStringArrayListExtra("paths", paths).putExtra("number", 0)).setup().get();
		puzzle.findViewById(R.id.puzzle_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SaveActivity save = Host.open(puzzle, SaveActivity.class);
		File file = new File(Host.lastIntent.getStringExtra("extra_output"));
		assertNotNull(((ImageView) save.findViewById(R.id.savePic)).getDrawable());

		save.findViewById(R.id.savePicFind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LookActivity look = Host.open(save, LookActivity.class);
		ImageView image = look.findViewById(R.id.bgview);
		touch(image, MotionEvent.ACTION_DOWN, 50);
		touch(image, MotionEvent.ACTION_MOVE, 80);
		touch(image, MotionEvent.ACTION_UP, 80);
		Host.snap(look, "look-dragged");
		assertEquals(30f, value(image, Matrix.MTRANS_X), 0.01f);
		touch(image, MotionEvent.ACTION_DOWN, 50);
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200);
		touch(image, MotionEvent.ACTION_MOVE, 100, 150);
		Host.snap(look, "look-pinched");
		assertEquals(1 / 3f, value(image, Matrix.MSCALE_X), 0.01f);

		save.findViewById(R.id.save_btn_wt).performClick();
		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		save.findViewById(R.id.savehomebtn).performClick();
		assertTrue(puzzle.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
	}
}
