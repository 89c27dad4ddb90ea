/*
 * Follows a saved two-picture splice through SaveActivity. The screen must show a preview, and its
 * view button opens LookActivity, where a one-finger drag moves the image and a two-finger pinch
 * scales it. A very large photo must be shown sampled down. The share button must send the saved
 * file through a chooser. The home button must finish the puzzle screen and start MainActivity.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.image.puzzle.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {
	/**
	 * Reads one of the nine entries of the view's image matrix, indexed by constants such as
	 * Matrix.MTRANS_X or Matrix.MSCALE_X.
	 */
	private static float value(ImageView view, int index) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[index];
	}

	@Test
	public void previewLookShareAndHome() throws Exception {
		MainActivity main = Host.start();
		File red = Host.picture(Environment.DIRECTORY_DCIM, "red.png", 300, 300, Color.RED);
		File blue = Host.picture(Environment.DIRECTORY_DCIM, "blue.png", 300, 300, Color.BLUE);
		main.findViewById(R.id.splicing).performClick();
		Host.pick(main, red, blue);
		PuzzleActivity puzzle = Host.open(main, PuzzleActivity.class);
		puzzle.findViewById(R.id.puzzle_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SaveActivity save = Host.open(puzzle, SaveActivity.class);
		// The path of the saved picture, kept so the share intent's stream URI can be compared
		// with it.
		File file = new File(Host.lastIntent.getStringExtra("extra_output"));
		assertNotNull(((ImageView) save.findViewById(R.id.savePic)).getDrawable());

		save.findViewById(R.id.savePicFind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LookActivity look = Host.open(save, LookActivity.class);
		ImageView image = look.findViewById(R.id.bgview);
		Host.touch(image, MotionEvent.ACTION_DOWN, 50, 100);
		Host.touch(image, MotionEvent.ACTION_MOVE, 80, 100);
		Host.touch(image, MotionEvent.ACTION_UP, 80, 100);
		Host.snap(look, "look-dragged");
		// The drag goes from x = 50 to x = 80, so the image must be moved 30 pixels right.
		assertEquals(30f, value(image, Matrix.MTRANS_X), 0.01f);
		Host.touch(image, MotionEvent.ACTION_DOWN, 50, 100);
		// A second finger goes down at pointer index 1 (the index shifted into the action). The
		// fingers start at x = 50 and x = 200, which is 150 apart.
		Host.touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 200, 100);
		Host.touch(image, MotionEvent.ACTION_MOVE, 100, 100, 150, 100);
		Host.snap(look, "look-pinched");
		// The fingers move to 100 and 150, which is 50 apart, so the scale becomes 50 / 150 = 1/3.
		assertEquals(1 / 3f, value(image, Matrix.MSCALE_X), 0.01f);
		// a photo far larger than the screen is shown sampled down
		File big = Host.picture(Environment.DIRECTORY_DCIM, "big.png", 2400, 1800, Color.GREEN);
		// A new viewer is built from a copy of the intent that opened the last one, with lookPath
		// pointing at the big file.
		look = Robolectric.buildActivity(LookActivity.class, new Intent(Host.lastIntent).putExtra("lookPath", big.getPath())).setup().get();
		// 1200 is half of the 2400-pixel source width.
		assertEquals(1200, ((BitmapDrawable) ((ImageView) look.findViewById(R.id.bgview)).getDrawable()).getBitmap().getWidth());

		save.findViewById(R.id.save_btn_wt).performClick();
		// Sharing must start a chooser that wraps an ACTION_SEND intent whose EXTRA_STREAM is the
		// file URI of the saved picture.
		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		save.findViewById(R.id.savehomebtn).performClick();
		// Going home must finish the PuzzleActivity below, not only the save screen.
		assertTrue(puzzle.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
	}
}
