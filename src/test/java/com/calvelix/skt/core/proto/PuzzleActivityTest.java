/*
 * Drives the splicing flow under Robolectric with native graphics. Three solid-colour pictures of
 * different sizes are picked from the main screen, and the joined picture in PuzzleActivity is
 * checked band by band. Saving must then open SaveActivity with a preview of the same shape. A
 * second check runs BitmapSaver.saveBitmap on a worker thread and requires its failure callback to
 * wait until the main looper runs.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.image.puzzle.BitmapSaver;
import com.image.puzzle.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {
	/**
	 * Assumes the view holds a BitmapDrawable: any other drawable throws ClassCastException, and
	 * no drawable at all throws NullPointerException.
	 */
	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void splicesThreePicturesAndSaves() throws Exception {
		MainActivity main = Host.start();
		File red = Host.picture(Environment.DIRECTORY_DCIM, "red.png", 200, 100, Color.RED);
		File green = Host.picture(Environment.DIRECTORY_DCIM, "green.png", 400, 400, Color.GREEN);
		File blue = Host.picture(Environment.DIRECTORY_DCIM, "blue.png", 100, 150, Color.BLUE);
		main.findViewById(R.id.splicing).performClick();
		// Host.pick must return 258, the same value StoreActivityTest requires as the picker's
		// request code.
		assertEquals(258, Host.pick(main, red, green, blue));
		PuzzleActivity puzzle = Host.open(main, PuzzleActivity.class);
		Host.snap(puzzle, "splicing");
		// At width w the three are w/2, w and 3w/2 tall: 3w in all.
		Bitmap joined = shown((ImageView) puzzle.findViewById(R.id.puzzle_image));
		int w = joined.getWidth();
		// The 2-pixel tolerance absorbs rounding when each picture's height is scaled to the
		// common width.
		assertEquals(3 * w, joined.getHeight(), 2);
		// Each sample sits in the middle of its band. For w = 400, red spans 0 to 200 and is
		// sampled at y = 100; green spans 200 to 600 and is sampled at y = 400; blue spans 600 to
		// 1200 and is sampled at y = 900.
		assertEquals(Color.RED, joined.getPixel(w / 2, w / 4));
		assertEquals(Color.GREEN, joined.getPixel(w / 2, w));
		assertEquals(Color.BLUE, joined.getPixel(w / 2, 9 * w / 4));

		puzzle.findViewById(R.id.puzzle_save).performClick();
		// Drains the main looper so anything the save click posted there has run before the
		// started SaveActivity is opened.
		shadowOf(Looper.getMainLooper()).idle();
		SaveActivity save = Host.open(puzzle, SaveActivity.class);
		Host.snap(save, "splicing-saved");
		assertTrue(Host.lastIntent.getStringExtra("extra_output").contains("Splicing"));
		Bitmap preview = shown((ImageView) save.findViewById(R.id.savePic));
		// The preview must keep the joined picture's 1 : 3 width-to-height ratio, within 0.1.
		assertEquals(3f, preview.getHeight() / (float) preview.getWidth(), 0.1f);
	}

	@Test
	public void aFailedWriteIsReportedOnTheMainLooper() throws Exception {
		// A one-element array lets the anonymous callback record a value, because captured locals
		// must be effectively final.
		final Thread[] failedOn = new Thread[1];
		final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The test never creates these folders, so the write has to fail and call onSaveFailed.
		final File file = new File(Environment.getExternalStorageDirectory(), "missing/folder/x.jpg");
		Thread worker = new Thread(() -> BitmapSaver.saveBitmap(RuntimeEnvironment.getApplication(), bitmap, file, 100, new SaveCallback() {
			@Override
			public void onSaveSuccess() {
			}

			@Override
			public void onSaveFailed() {
				failedOn[0] = Thread.currentThread();
			}
		}));
		worker.start();
		worker.join();
		// After join the callback must not have run yet, which proves it was posted rather than
		// called on the worker thread.
		assertNull(failedOn[0]);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling runs the posted callback, and it must run on the main thread.
		assertEquals(Looper.getMainLooper().getThread(), failedOn[0]);
	}
}
