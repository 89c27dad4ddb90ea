/*
 * Runs one editing session end to end and checks the saved picture pixel by pixel. The session
 * places a sticker, enters text, draws a stroke and partly erases it, then adds a second photo.
 * The picture and each overlay are solid colours placed at fixed fractions of the frame, so each
 * can be found at a known point in the saved file. drag() and idle() move the editor through touch
 * events and looper time.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.adapter.ColorPickerPanel;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Edit: a sticker from a locked pack, text, a stroke partly erased and a second photo, all saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaysFlowTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A finger from (x0, y0) to (x1, y1) over the picture's frame. */
	private static void drag(View frame, float x0, float y0, float x1, float y1) {
		// All events carry time 0. The four moves are evenly spaced and end on the target. For
		// example, a drag from (0, 0) to (100, 40) moves through (25, 10), (50, 20), (75, 30) and
		// (100, 40).
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	private static void assertColor(int expected, int actual) {
		// Compares the blue, green and red channels (shifts 0, 8 and 16) to within 16 each and
		// ignores alpha. For example, 0xFF2878C8 against 0xFF2C74C8 differs by 4, 4 and 0 and
		// passes.
		for (int s = 0; s <= 16; s += 8) {
			assertEquals(expected >> s & 0xff, actual >> s & 0xff, 16);
		}
	}

	@Test
	public void stickerTextStrokeAndPhotoAreSaved() throws Exception {
		MainActivity main = Host.start();
		int blue = Color.rgb(40, 120, 200), yellow = Color.rgb(250, 220, 0);
		File first = Host.picture(Environment.DIRECTORY_DCIM, "first.png", 300, 300, blue);
		main.findViewById(R.id.edit).performClick();
		assertEquals(987, Host.pick(main, first));
		EditImageActivity ed = Host.open(main, EditImageActivity.class);
		idle();
		View frame = ed.imageFrame;
		int w = frame.getWidth(), h = frame.getHeight();

		// Stickers: pack 1 is locked, so its sticker 2 opens its details; unlocked, it shows over the picture.
		Host.tap(ed.findViewById(R.id.btn_stickers));
		idle();
		// The pager's first child is the sticker grid of the selected pack, and position 1 holds
		// the sticker loaded from 2.png.
		RecyclerView grid = (RecyclerView) ((ViewPager) ed.findViewById(R.id.flipper)).getChildAt(0);
		assertEquals(0, ((StickerAdapter) grid.getAdapter()).fragment.stickerIndex);
		ImageView item = (ImageView) grid.findViewHolderForAdapterPosition(1).itemView;
		// The thumbnail loads in the background, so the screenshot waits for it.
		Host.until(() -> item.getDrawable() != null);
		Host.snap(ed, "overlays_stickers_locked");
		View unlock = ed.findViewById(R.id.relockbtn);
		assertEquals(View.VISIBLE, unlock.getVisibility());
		Host.tap(item);
		Intent details = shadowOf(ed).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1, details.getIntExtra("ind", 0));
		Host.tap(unlock);
		assertEquals(View.INVISIBLE, unlock.getVisibility());
		Host.tap(item);
		// The sticker's colour is read from its asset, to be found later where the sticker was
		// dragged to (w/4, h/4).
		int sticker = BitmapFactory.decodeStream(ed.getAssets().open("stickers/1/2.png")).getPixel(48, 48);
		drag(frame, w / 2f, h / 2f, w / 4f, h / 4f);
		Host.tap(ed.findViewById(R.id.gou_btn));

		// Text "Hello" over the picture.
		Host.tap(ed.findViewById(R.id.btn_text));
		((EditText) ed.findViewById(R.id.text_input)).setText("Hello");
		ed.onBackPressed();

		// Paint: size 3, the third colour, a stroke along the bottom; the eraser clears its right half.
		Host.tap(ed.findViewById(R.id.btn_paint));
		Host.tap(ed.findViewById(R.id.paint_mode_q_3));
		Host.tap(ed.findViewById(R.id.edit_color));
		// The first row of the colour panel, at index 2, is the colour that COLORS[2] gives on the
		// next line.
		Host.tap(((ViewGroup) ((ViewGroup) ed.paintPanel.findViewById(R.id.color_panel)).getChildAt(0)).getChildAt(2));
		int paint = ed.getResources().getColor(ColorPickerPanel.COLORS[2]);
		// The stroke runs along 0.8 h from 0.1 w to 0.9 w. The eraser then covers 0.6 w to 0.95 w,
		// so 0.3 w keeps the paint and 0.8 w shows the blue picture again.
		drag(frame, w * 0.1f, h * 0.8f, w * 0.9f, h * 0.8f);
		Host.tap(ed.findViewById(R.id.paint_mode));
		drag(frame, w * 0.6f, h * 0.8f, w * 0.95f, h * 0.8f);
		Host.tap(ed.findViewById(R.id.edit_g));

		// Photo: the picker's answer puts the second picture over the first, dragged to the upper right.
		Host.tap(ed.findViewById(R.id.btn_photo));
		Host.pick(ed, Host.picture(Environment.DIRECTORY_DCIM, "second.png", 100, 100, yellow));
		// The photo is dragged from the centre to (3w/4, h/4), where the saved picture must be
		// yellow.
		drag(frame, w / 2f, h / 2f, w * 3 / 4f, h / 4f);
		Host.snap(ed, "overlays_editor");

		// Save: the saved picture holds the sticker, the text, the stroke (erased on the right) and the photo.
		Host.tap(ed.findViewById(R.id.btn_save));
		SaveActivity save = Host.open(ed, SaveActivity.class);
		Host.snap(save, "overlays_saved");
		// open() has just set lastIntent to the save screen's intent, which names the saved file.
		Bitmap saved = BitmapFactory.decodeFile(Host.lastIntent.getStringExtra("extra_output"));
		assertColor(sticker, saved.getPixel(w / 4, h / 4));
		assertColor(yellow, saved.getPixel(w * 3 / 4, h / 4));
		assertColor(paint, saved.getPixel(w * 3 / 10, (int) (h * 0.8f)));
		assertColor(blue, saved.getPixel(w * 8 / 10, (int) (h * 0.8f)));
		int white = 0;
		// Counts pixels whose red and green are both above 230. It looks in the 30 rows just above
		// the centre, across the middle half of the width, as the sign that the text was saved.
		for (int x = w / 4; x < w * 3 / 4; x++) {
			for (int y = h / 2 - 30; y < h / 2; y++) {
				white += Color.red(saved.getPixel(x, y)) > 230 && Color.green(saved.getPixel(x, y)) > 230 ? 1 : 0;
			}
		}
		assertTrue(white > 50);
	}
}
