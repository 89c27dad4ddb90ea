/*
 * editAndSave runs one whole session. It writes a two-colour portrait PNG and picks it from
 * MainActivity. In EditImageActivity it then sets a 16:9 ratio, confirms a grey filter, brightens
 * the picture, adds a frame, tries each kind of background and saves, checking pixels of the frame
 * view and of the saved file along the way. everyRatioTakesTheMostOfTheRoom opens the editor
 * directly and checks the frame size for every ratio button.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.adapter.ColorPickerPanel;
import com.xinlan.imageeditlibrary.editimage.utils.StirckerShopUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Edit: pick a picture, then ratio, filter, adjust, frame, background and save; Back in every mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFlowTest {
	private static void tap(Activity a, int id) {
		Host.tap(a.findViewById(id));
	}

	/** The colour that the view shows at (x, y). */
	private static int pixel(View view, int x, int y) {
		// Draws the view and its children into a bitmap of the view's current size, so the colour
		// is the composite of picture, frame and background. The view must be laid out, because a
		// zero size makes createBitmap fail.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	private static void assertColor(int expected, int actual) {
		// Compares blue, green and red (shifts 0, 8 and 16) to within 12 levels each; alpha is not
		// compared.
		for (int s = 0; s <= 16; s += 8) {
			assertEquals(expected >> s & 0xff, actual >> s & 0xff, 12);
		}
	}

	private static int shown(ImageView view, int x, int y) {
		// Coordinates are in the displayed bitmap's pixels, not the view's, and the drawable must
		// be a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
	}

	@Test
	public void editAndSave() throws Exception {
		MainActivity main = Host.start();
		// A portrait picture: a dark red left half, a light blue right half.
		Bitmap two = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		two.eraseColor(Color.rgb(220, 40, 40));
		Canvas right = new Canvas(two);
		// Clipping to the right half makes drawColor fill only that half.
		right.clipRect(100, 0, 200, 300);
		right.drawColor(Color.rgb(60, 200, 240));
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File file = new File(dir, "two.png");
		FileOutputStream out = new FileOutputStream(file);
		two.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		main.findViewById(R.id.edit).performClick();
		assertEquals(987, Host.pick(main, file));
		EditImageActivity ed = Host.open(main, EditImageActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ed.originalBitmap, ((BitmapDrawable) ed.imageView.getDrawable()).getBitmap());
		Host.snap(ed, "editor_start");

		// Ratio 16:9.
		tap(ed, R.id.btn_crop);
		// scale_9 is the ninth ratio button, which is 16:9 in the list that the second test
		// checks.
		tap(ed, R.id.scale_9);
		ViewGroup.LayoutParams frame = ed.imageFrame.getLayoutParams();
		assertEquals(16 / 9f, frame.width / (float) frame.height, 0.02f);
		Host.tap(ed.cropPanel.findViewById(R.id.edit_g));
		assertEquals(View.VISIBLE, ed.mainToolbar.getVisibility());

		// Filter GREY, confirmed: the picture itself is grey, its halves still apart.
		tap(ed, R.id.btn_fliter);
		ViewGroup filters = ed.findViewById(R.id.fliter_group);
		Host.tap(filters.getChildAt(2));
		// Waits until the filter replaces the displayed bitmap; the check compares references.
		Host.until(() -> ((BitmapDrawable) ed.imageView.getDrawable()).getBitmap() != ed.originalBitmap);
		assertEquals(View.VISIBLE, filters.getChildAt(2).findViewById(R.id.iconfg).getVisibility());
		Host.snap(ed, "editor_filter_grey");
		Host.tap(ed.filterPanel.findViewById(R.id.edit_g));
		// After confirming, originalBitmap itself carries the filter. Both halves must be grey
		// (equal channels), and the light half must stay over 50 levels above the dark one.
		int left = ed.originalBitmap.getPixel(50, 150), rightGrey = ed.originalBitmap.getPixel(150, 150);
		assertEquals(Color.red(left), Color.green(left));
		assertEquals(Color.green(left), Color.blue(left));
		assertTrue(Color.red(rightGrey) > Color.red(left) + 50);

		// Brightness up (the seek bar at three quarters): brighter.
		tap(ed, R.id.btn_adjust);
		SeekBar bar = ed.findViewById(R.id.timeline);
		// A single ACTION_UP at three quarters of the bar's width moves its progress there.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, bar.getHeight() / 2f, 0));
		assertTrue(bar.getProgress() > 60);
		// Read from the preview in imageView, at the same bitmap point (50, 150) as left.
		int bright = shown(ed.imageView, 50, 150);
		assertTrue(Color.red(bright) > Color.red(left) + 30);
		Host.snap(ed, "editor_adjust");
		Host.tap(ed.adjustPanel.findViewById(R.id.edit_g));

		// Frame 3 over the picture.
		tap(ed, R.id.btn_frame);
		tap(ed, R.id.frm3);
		int frameColor = BitmapFactory.decodeResource(ed.getResources(), R.drawable.frame_3).getPixel(0, 0);
		// The frame drawable's top-left colour must show 2 pixels in from the left edge, halfway
		// down the frame.
		assertColor(frameColor, pixel(ed.imageFrame, 2, frame.height / 2));
		ed.onBackPressed();

		// Backgrounds fill the room the ratio leaves beside the picture.
		tap(ed, R.id.btn_kuangbg);
		RecyclerView groups = ed.findViewById(R.id.bgviewtp_list);
		// With the 2:3 picture fitted to the 16:9 frame's height and centred, a 1600 by 900 frame
		// holds the picture from x 500 to 1100. roomX, 266, therefore lies in the empty room to
		// its left.
		int roomX = frame.width / 6, roomY = frame.height / 2;
		Host.tap(groups.getChildAt(0));
		// Blur (position 0) must show the dark half's grey in that room.
		assertColor(left, pixel(ed.imageFrame, roomX, roomY));
		Host.tap(groups.getChildAt(1));
		assertColor(Color.WHITE, pixel(ed.imageFrame, roomX, roomY));
		Host.tap(groups.getChildAt(2));
		// color_panel's first child is the swatch row, and its third swatch is COLORS[2].
		Host.tap(((ViewGroup) ((ViewGroup) ed.bottomPanel.findViewById(R.id.color_panel)).getChildAt(0)).getChildAt(2));
		assertColor(ed.getResources().getColor(ColorPickerPanel.COLORS[2]), pixel(ed.imageFrame, roomX, roomY));
		ed.onBackPressed();
		// Position 4 opens GROUPS[1] (positions 0 to 2 are the fixed entries). Its first pattern
		// must match pattern_e2_1_repeat.
		Host.tap(groups.getChildAt(4));
		Host.tap(((RecyclerView) ed.findViewById(R.id.bgview_list)).getChildAt(0));
		int pattern = BitmapFactory.decodeResource(ed.getResources(), R.drawable.pattern_e2_1_repeat).getPixel(0, 0);
		assertColor(pattern, pixel(ed.imageFrame, roomX, roomY));
		Host.snap(ed, "editor_background");
		ed.onBackPressed();
		ed.onBackPressed();

		// Save: SaveActivity shows the file, which holds the grey brightened picture, frame and background.
		tap(ed, R.id.btn_save);
		SaveActivity save = Host.open(ed, SaveActivity.class);
		Host.snap(save, "editor_saved");
		// The output path comes from the extra_output extra of Host.lastIntent.
		Bitmap saved = BitmapFactory.decodeFile(Host.lastIntent.getStringExtra("extra_output"));
		assertEquals(frame.width, saved.getWidth());
		// This is the middle of the dark half. For a 1600 by 900 frame the picture is 600 wide, so
		// x = 800 - 150 = 650.
		int x = frame.width / 2 - frame.height * 200 / 300 / 4;
		assertColor(bright, saved.getPixel(x, roomY));
		assertColor(frameColor, saved.getPixel(2, roomY));
		assertColor(pattern, saved.getPixel(roomX, roomY));

		// Back in each mode returns to the menu; Back in the menu closes the editor.
		for (int id : new int[]{R.id.btn_kuangbg, R.id.btn_crop, R.id.btn_fliter, R.id.btn_adjust,
				R.id.btn_stickers, R.id.btn_text, R.id.btn_frame, R.id.btn_paint}) {
			tap(ed, id);
			assertNotEquals(View.VISIBLE, ed.mainToolbar.getVisibility());
			Host.snap(ed, "editor_mode_" + ed.mode);
			ed.onBackPressed();
			assertEquals(0, ed.mode);
			assertEquals(View.VISIBLE, ed.mainToolbar.getVisibility());
		}
		ed.onBackPressed();
		assertTrue(ed.isFinishing());
	}

	@Test
	public void everyRatioTakesTheMostOfTheRoom() throws Exception {
		// Opens StirckerShopUtil's preferences so they exist before the editor runs.
		StirckerShopUtil.getInstance().a(RuntimeEnvironment.getApplication());
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		File picture = Host.picture(Environment.DIRECTORY_DCIM, "red.png", 40, 60, Color.RED);
		// Starts the editor with the 40 by 60 red picture as input and out.jpg beside it as
		// output.
		EditImageActivity.start(from, picture.getPath(), new File(picture.getParent(), "out.jpg").getPath(), 9);
		EditImageActivity ed = Host.open(from, EditImageActivity.class);
		// ratios[i] belongs to the button scale_(i + 1), which getIdentifier finds by name.
		float[] ratios = {1, 4 / 5f, 5 / 4f, 3 / 4f, 4 / 3f, 2 / 3f, 3 / 2f, 9 / 16f, 16 / 9f, 1 / 2f};
		tap(ed, R.id.btn_crop);
		for (int i = 0; i < ratios.length; i++) {
			Host.tap(ed.findViewById(ed.getResources().getIdentifier("scale_" + (i + 1), "id", ed.getPackageName())));
			ViewGroup.LayoutParams frame = ed.imageFrame.getLayoutParams();
			assertEquals(ratios[i], frame.width / (float) frame.height, 0.02f);
			// Together, these two checks require the largest frame of that ratio that fits in
			// frameWidth by frameHeight: it must fit and touch at least one side. In a 1000 by 800
			// room, for example, 16:9 must come out at about 1000 by 562.
			assertTrue(frame.width <= ed.frameWidth && frame.height <= ed.frameHeight);
			assertTrue(frame.width == ed.frameWidth || frame.height == ed.frameHeight);
		}
	}
}
