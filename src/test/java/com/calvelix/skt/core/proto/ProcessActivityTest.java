/*
 * Drives the collage screen and checks it by pixel colour. Each area's centre in the drawn view or
 * the saved file is sampled and snapped to one of four solid colours. await() polls this until the
 * expected colours appear while background loading finishes. The main test picks three pictures,
 * switches layout, replaces the first piece and checks that the saved file matches what was shown.
 * A second test checks that saving into a missing folder reports only a failure.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessActivityTest {
	private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

	/** The colours at the centres of the layout's areas in the bitmap, each snapped to the nearest of COLORS. */
	private static List<Integer> centres(Bitmap bitmap, PuzzleLayout layout) {
		List<Integer> found = new ArrayList<>();
		// Area rectangles are fractions of the layout, so they are scaled by the bitmap's size.
		for (int i = 0; i < layout.d(); i++) {
			RectF a = layout.getArea(i);
			int p = bitmap.getPixel((int) (a.centerX() * bitmap.getWidth()), (int) (a.centerY() * bitmap.getHeight()));
			int near = 0;
			for (int c : COLORS) {
				// A colour matches when its channel differences sum to less than 40, and alpha is
				// ignored. For example, (250, 10, 5) against red gives 5 + 10 + 5 = 20 and snaps
				// to red. A pixel matching none of the colours records 0.
				if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 40) {
					near = c;
				}
			}
			found.add(near);
		}
		return found;
	}

	private static List<Integer> shown(View view, PuzzleLayout layout) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return centres(bitmap, layout);
	}

	/** Idles the main looper until the view's area centres show the colours (in any order), for up to 10 s. */
	private static List<Integer> await(View view, PuzzleLayout layout, Integer... colors) throws Exception {
		List<Integer> seen = null;
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			seen = shown(view, layout);
			// The colours are compared as sets, and the count must also match, so the order of the
			// areas does not matter.
			if (new HashSet<>(seen).equals(new HashSet<>(Arrays.asList(colors))) && seen.size() == colors.length) {
				return seen;
			}
			// Up to 200 rounds of 50 ms give the background decodes about 10 s of real time.
			Thread.sleep(50);
		}
		throw new AssertionError("shown " + seen + ", wanted " + Arrays.toString(colors));
	}

	@Test
	public void collageOfThreePicturesChangesLayoutReplacesAPieceAndSaves() throws Exception {
		File[] p = new File[4];
		for (int i = 0; i < 4; i++) {
			p[i] = Host.picture(Environment.DIRECTORY_PICTURES, "p" + i + ".png", 60, 40, COLORS[i]);
		}
		MainActivity main = Host.start();
		main.findViewById(R.id.layout).performClick();
		assertEquals(474, Host.pick(main, p[0], p[1], p[2]));
		ProcessActivity process = Host.open(main, ProcessActivity.class);
		View puzzle = process.findViewById(R.id.puzzle_view);
		await(puzzle, PuzzleLayoutFactory.createLayout(3, 0), Color.RED, Color.GREEN, Color.BLUE);
		// Volume up must not close the collage screen.
		process.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(process.isFinishing());

		RecyclerView list = process.findViewById(R.id.propuzzle_list);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 of the layout list switches to createLayout(3, 1), which is the layout sampled
		// from here on.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		PuzzleLayout columns = PuzzleLayoutFactory.createLayout(3, 1);
		List<Integer> before = await(puzzle, columns, Color.RED, Color.GREEN, Color.BLUE);

		RectF first = columns.getArea(0);
		float x = first.centerX() * puzzle.getWidth(), y = first.centerY() * puzzle.getHeight();
		// A touch down at the centre of area 0 selects that piece for replacement.
		puzzle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		process.findViewById(R.id.btn_replace).performClick();
		assertEquals(758, Host.pick(process, p[3]));
		// The replacement must make area 0 yellow and leave the other two areas as they were.
		List<Integer> after = await(puzzle, columns, Color.YELLOW, before.get(1), before.get(2));
		assertEquals(Color.YELLOW, (int) after.get(0));
		Host.snap(process, "collage_process");

		process.findViewById(R.id.btn_save).performClick();
		SaveActivity save = Host.open(process, SaveActivity.class);
		File file = new File(Host.lastIntent.getStringExtra("extra_output"));
		assertTrue(file.getPath(), file.exists());
		// The saved file must show the same colours in the same areas as the screen.
		assertEquals(after, centres(BitmapFactory.decodeFile(file.getPath()), columns));
		assertNotNull(((ImageView) save.findViewById(R.id.savePic)).getDrawable());
		Host.snap(save, "collage_save");
	}

	@Test
	public void saveIntoAMissingFolderReportsFailureOnly() {
		View view = new View(RuntimeEnvironment.getApplication());
		// Laying out the view gives it a 10 × 10 size to draw.
		view.layout(0, 0, 10, 10);
		final int[] calls = new int[2];
		ImageSaver.saveViewToFile(view, new File("/no/such/folder/x.jpg"), 90, new SaveCallback() {
			@Override
			public void onSaveSuccess() {
				calls[0]++;
			}

			@Override
			public void onSaveFailed() {
				calls[1]++;
			}
		});
		// This is checked straight after the call with no idling, so each callback must have run
		// inside saveViewToFile: none for success and one for failure.
		assertEquals(Arrays.asList(0, 1), Arrays.asList(calls[0], calls[1]));
	}
}
