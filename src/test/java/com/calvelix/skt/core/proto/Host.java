/*
 * Test helpers that act as both the device and the user for the app's Robolectric tests. A flow
 * usually starts with start(), which signs the package and walks past the splash. Tests then
 * either call pick(), or pair open() with answer() themselves when they need to inspect the child
 * activity first. The static lastIntent ties these together: open() records the intent it built
 * from, and answer() and the tests reading its extras rely on it still being the child's own
 * intent. Every helper idles the main looper itself, so tests seldom have to.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.image.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part, which Robolectric does not do: a signing certificate for the installed package,
 * opening the activity that the app started, handing a result back, and screenshots; and the user's
 * part: starting the app, picking pictures, touching and waiting.
 */
public final class Host {
	/** The intent that the last {@link #open} built its activity from. */
	public static Intent lastIntent;

	/**
	 * Reinstalls the current package's info with a single fixed signature. After this, reading
	 * this package's signatures through the package manager finds one entry. It must run before
	 * the first activity is built, as start() and the tests do.
	 */
	public static void sign() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
		info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
		shadowOf(pm).installPackage(info);
	}

	/** The app's start, as a user opens it: the splash, then after five seconds the main menu. */
	public static MainActivity start() throws Exception {
		sign();
		ActivityController<LoadActivity> splash = Robolectric.buildActivity(LoadActivity.class).setup();
		// Five seconds of looper time runs the splash's delayed switch, which records a start of
		// MainActivity on the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		MainActivity main = open(splash.get(), MainActivity.class);
		// The splash is taken through the rest of its lifecycle, so it does not stay resumed
		// alongside the main menu.
		splash.pause().stop().destroy();
		return main;
	}

	/**
	 * In the picker that {@code from} started for a result, taps the pictures, then Done where the
	 * picker is still open, and hands the result back. Returns the picker's request code.
	 */
	public static int pick(Activity from, File... pictures) {
		// Idling first runs any posted work that ends in startActivityForResult, so the start is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The request code is read here, because open() then takes the started intent off the
		// queue.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		MultiImageSelectorActivity picker = open(from, MultiImageSelectorActivity.class);
		GridView grid = picker.findViewById(R.id.mis_grid);
		for (File picture : pictures) {
			for (int i = 0; i < grid.getCount(); i++) {
				// Only grid items equal to the given File match. A picture missing from the grid
				// is skipped without any error, and one listed twice is tapped twice.
				if (picture.equals(grid.getItemAtPosition(i))) {
					grid.performItemClick(null, i, i);
				}
			}
		}
		// Done is tapped only if the taps did not already close the picker.
		if (!picker.isFinishing()) {
			picker.findViewById(R.id.mis_done).performClick();
		}
		answer(from, picker);
		shadowOf(Looper.getMainLooper()).idle();
		return started.requestCode;
	}

	/** Runs the main looper and background work until the condition holds, for up to 10 s. */
	public static void until(Callable<Boolean> done) throws Exception {
		// The condition is checked before each round, so one that already holds costs no idling.
		// Each round runs 50 ms of looper time, and the real 20 ms sleep gives background threads
		// time to work. 200 rounds make 10 s of looper time.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** A tap, and the main looper's next 100 ms. */
	public static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** One touch event on the view, with a finger at each x, y pair (in the view's own coordinates). */
	public static void touch(View view, int action, float... xy) {
		// Each pair of values makes one pointer, so an odd trailing value is dropped. For example,
		// (50, 50, 90, 50) gives two pointers with ids 0 and 1.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Times, meta state and flags are all zero and the precision is 1. For POINTER_DOWN and
		// POINTER_UP, the caller must put the pointer index into the action.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Builds the activity that {@code from} started last, which must be of the given type. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		// Where nothing was started, this is null and the next line throws. A second open for the
		// same start fails the same way.
		lastIntent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), lastIntent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, lastIntent).setup().get();
	}

	/** Hands the finished child's result to {@code from}, which started it for a result. */
	public static void answer(Activity from, Activity child) {
		// Robolectric matches the result to the start by this intent, so lastIntent must still be
		// the child's. Any open() between the child's open and this call breaks that match.
		shadowOf(from).receiveResult(lastIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A picture file on the device's external storage, in one solid colour. */
	public static File picture(String folder, String name, int width, int height, int color) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(folder);
		// The result of mkdirs is ignored, so an existing folder is fine. An existing file with
		// this name is overwritten.
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Writes what the activity shows as target/screens/NAME.png. */
	public static File snap(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measuring with the decor's current size as EXACTLY keeps the size it was laid out at. A
		// decor that was never laid out has width 0, and createBitmap then throws.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The folder is relative to the working directory of the test run.
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
