/*
 * Covers the picture-in-picture flow. The user picks one picture, confirms it in uCrop, and
 * SelectedImageActivity shows it as a blurred, masked background, with a sharp copy that can be
 * dragged, scaled and turned. crop() and openPip() bring main to each stage in order. masked()
 * reads the background bitmap, whose pixels the tests check against the frame's mask. A further
 * test holds back the photo decode until after the screen is destroyed.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.image.pipcustom.libs.SelectedImageActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Picture in picture: one picture (358), uCrop, SelectedImageActivity's frames, drag, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipFlowTest {
	private static Bitmap masked(Activity pip) {
		// The cast requires the image view's drawable to be a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.imageview_id)).getDrawable()).getBitmap();
	}

	/** Puzzle, the picture picked, uCrop confirmed with its own menu item: main has started SelectedImageActivity. */
	private static void crop(MainActivity main, File picked) throws Exception {
		main.findViewById(R.id.puzzle).performClick();
		assertEquals(358, Host.pick(main, picked));
		// Peeking leaves the uCrop start on the queue for the open() below.
		assertEquals(UCrop.REQUEST_CROP, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		assertEquals(Uri.fromFile(picked), shadowOf(main).peekNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));

		// uCrop: load, then confirm with its own menu item
		final UCropActivity crop = Host.open(main, UCropActivity.class);
		Host.until(() -> ((ImageView) crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
		Host.snap(crop, "pip-1-crop");
		// The crop finishes in the background, so the activity is awaited rather than checked at
		// once.
		crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
		Host.until(() -> crop.isFinishing());
		Host.answer(main, crop);
		// The uCrop result makes main start SelectedImageActivity with the cropped file's path.
		assertEquals(UCrop.getOutput(shadowOf(crop).getResultIntent()).getPath(), shadowOf(main).peekNextStartedActivity().getStringExtra("file_path"));
	}

	/** {@link #crop}, then SelectedImageActivity opened and its photo loaded. */
	private static SelectedImageActivity openPip(MainActivity main, File picked) throws Exception {
		crop(main, picked);
		final SelectedImageActivity pip = Host.open(main, SelectedImageActivity.class);
		final ImageView mov = pip.findViewById(R.id.iv_mov);
		Host.until(() -> mov.getDrawable() != null);
		return pip;
	}

	@Test
	public void landscapeFillsTheFrame() throws Exception {
		MainActivity main = Host.start();
		SelectedImageActivity pip = openPip(main, Host.picture(Environment.DIRECTORY_DCIM, "wide.png", 400, 300, Color.RED));
		Bitmap back = masked(pip);
		// The corners show that the masked bitmap is 300 × 450. Every corner is opaque, so the 400
		// × 300 picture covers the whole frame.
		for (int[] corner : new int[][]{{0, 0}, {299, 0}, {0, 449}, {299, 449}}) {
			assertEquals(255, Color.alpha(back.getPixel(corner[0], corner[1])));
		}
	}

	@Test
	public void leavingBeforeThePhotoLoads() throws Exception {
		MainActivity main = Host.start();
		crop(main, Host.picture(Environment.DIRECTORY_DCIM, "tall.png", 300, 450, Color.RED));
		// the photo's decode is held until the user has left the screen
		PausedExecutorService decode = new PausedExecutorService();
		// The paused executor holds every AsyncTask, so the decode can run only when runAll() is
		// called, after the activity is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(decode);
		Robolectric.buildActivity(SelectedImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
		decode.runAll();
		// The test passes when nothing throws while the late result is delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cropFramesDragAndSave() throws Exception {
		MainActivity main = Host.start();
		// the picked picture: red and blue stripes, 40 px high
		Bitmap stripes = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 450; y++) {
			// y / 40 % 2 makes rows 0–39 red and 40–79 blue, and so on.
			for (int x = 0; x < 300; x++) stripes.setPixel(x, y, y / 40 % 2 == 0 ? Color.RED : Color.BLUE);
		}
		File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pip.png");
		picked.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picked);
		stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final SelectedImageActivity pip = openPip(main, picked);
		// the picture blurred around frame 1's circle, the sharp picture inside
		final ImageView mov = pip.findViewById(R.id.iv_mov);
		View rl = pip.findViewById(R.id.rl);
		assertTrue(rl.getWidth() > 0 && rl.getHeight() > 0);
		Host.snap(pip, "pip-2-frame1");
		Bitmap back = masked(pip);
		// The centre (150, 225) is transparent where frame 1's circle shows the sharp picture.
		assertEquals(0, Color.alpha(back.getPixel(150, 225)));
		int edge = back.getPixel(5, 60); // a stripe edge at a corner: blurred into both colours
		// Row 60 lies in a blue stripe (40–79), so a red above 60 there can only come from
		// blurring.
		assertTrue(Color.alpha(edge) == 255 && Color.red(edge) > 60 && Color.blue(edge) > 60);
		assertEquals(255, Color.alpha(back.getPixel(299, 449)));
		assertEquals(0, Color.alpha(back.getPixel(150, 125)));

		// thumbnail 5 (children: spacer, thumbnail, spacer, ...): frame 5 and its hexagon mask
		ViewGroup thumbs = pip.findViewById(R.id.pazz_group);
		// Spacers and thumbnails alternate, so the thumbnails sit at 1, 3, 5, 7 and 9, and 9 is
		// the fifth.
		thumbs.getChildAt(9).performClick();
		assertEquals(R.drawable.f5, shadowOf(pip.findViewById(R.id.mFrameIv).getBackground()).getCreatedFromResId());
		// (150, 125) was transparent under frame 1 and is opaque under frame 5's mask, while the
		// centre stays transparent.
		assertEquals(255, Color.alpha(masked(pip).getPixel(150, 125)));
		assertEquals(0, Color.alpha(masked(pip).getPixel(150, 225)));

		// drag the sharp picture
		Host.touch(mov, MotionEvent.ACTION_DOWN, 100, 100);
		// A move from (100, 100) to (115, 90) gives a translation of +15 and −10.
		Host.touch(mov, MotionEvent.ACTION_MOVE, 115, 90);
		Host.touch(mov, MotionEvent.ACTION_UP, 115, 90);
		assertEquals(15, mov.getTranslationX(), 0.5f);
		assertEquals(-10, mov.getTranslationY(), 0.5f);
		// two fingers: spread from 40 to 80 px apart while turning a quarter: twice the size, turned 90 degrees
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		Host.touch(mov, MotionEvent.ACTION_DOWN, 50, 50);
		// The fingers start at (50, 50) and (90, 50), 40 px apart along x. The second then moves
		// to (50, 130), 80 px away along y, which doubles the distance and turns it by 90°.
		Host.touch(mov, MotionEvent.ACTION_POINTER_DOWN | second, 50, 50, 90, 50);
		Host.touch(mov, MotionEvent.ACTION_MOVE, 50, 50, 50, 130);
		Host.touch(mov, MotionEvent.ACTION_POINTER_UP | second, 50, 50, 50, 130);
		assertEquals(2, mov.getScaleX(), 0.01f);
		assertEquals(90, mov.getRotation(), 0.5f);
		Host.snap(pip, "pip-3-frame5-dragged");

		// "Gallery", then save
		pip.findViewById(R.id.pip_gallery).performClick();
		// listFiles returns null if the folder was not created, and the length check then throws.
		File[] gallery = new File(Environment.getExternalStorageDirectory(), "PIPIMAGE").listFiles();
		assertTrue(gallery.length == 1 && BitmapFactory.decodeFile(gallery[0].getPath()) != null);
		pip.findViewById(R.id.puzzlemain_save).performClick();
		// The save posts its work, so the looper is idled before SaveActivity is opened.
		shadowOf(Looper.getMainLooper()).idle();
		SaveActivity save = Host.open(pip, SaveActivity.class);
		assertNotNull(BitmapFactory.decodeFile(Host.lastIntent.getStringExtra("extra_output")));
		Host.snap(save, "pip-4-saved");

		// back closes the screen and opens the 358 picker again
		pip.findViewById(R.id.puzzlemain_back).performClick();
		assertTrue(pip.isFinishing());
		assertEquals(358, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}
}
