/*
 * Runs each AdjustUtils adjustment on a 6 by 3 picture and reads back the bitmap it puts into an
 * ImageView. The left three columns are WARM and the right three are COOL, so (1, 1) is a warm
 * pixel inside its block and (4, 1) is a cool one. At the neutral value every adjustment must
 * return a picture equal to the source. Moved values must shift sampled pixels in the expected
 * direction, and some are checked exactly.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustUtilsTest {
	/**
	 * Matches the common signature of the AdjustUtils methods so they can sit together in one
	 * array as method references.
	 */
	interface Adjust {
		void apply(Context context, Bitmap source, ImageView target, float value);
	}

	private static final int WARM = Color.rgb(200, 60, 40), COOL = Color.rgb(40, 90, 160);
	private final Context context = RuntimeEnvironment.getApplication();
	private final ImageView view = new ImageView(context);
	private final Bitmap picture = Bitmap.createBitmap(new int[]{
			WARM, WARM, WARM, COOL, COOL, COOL,
			WARM, WARM, WARM, COOL, COOL, COOL,
			WARM, WARM, WARM, COOL, COOL, COOL}, 6, 3, Bitmap.Config.ARGB_8888);

	/**
	 * Each adjustment must leave a BitmapDrawable in the view, or the cast throws.
	 */
	private Bitmap adjust(Adjust adjust, float value) {
		adjust.apply(context, picture, view, value);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void neutralValuesLeaveThePicture() {
		Adjust[] all = {AdjustUtils::adjustBrightness, AdjustUtils::adjustContrast, AdjustUtils::adjustExposure,
				AdjustUtils::adjustSaturation, AdjustUtils::adjustShadow, AdjustUtils::adjustWarmth,
				AdjustUtils::adjustHue, AdjustUtils::adjustGamma, AdjustUtils::adjustVignette,
				AdjustUtils::adjustSharpness, AdjustUtils::adjustHighlight};
		// Index-aligned with the array above: 0 for offset-like adjustments and 1 for factor-like
		// ones.
		float[] neutral = {0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0};
		for (int i = 0; i < all.length; i++) {
			assertTrue("adjustment " + i, adjust(all[i], neutral[i]).sameAs(picture));
		}
	}

	@Test
	public void movedValuesChangeItTheRightWay() {
		int p = adjust(AdjustUtils::adjustBrightness, 0.2f).getPixel(1, 1);
		// 0.2 of 255 is 51, added to each channel: 200 + 51 = 251, 60 + 51 = 111 and 40 + 51 = 91.
		assertEquals(Color.rgb(251, 111, 91), p);
		p = adjust(AdjustUtils::adjustContrast, 1.5f).getPixel(1, 1);
		assertTrue(Color.red(p) > 200 && Color.green(p) < 60);
		p = adjust(AdjustUtils::adjustExposure, 0.5f).getPixel(4, 1);
		// Exposure 0.5 scales by 2^0.5 ≈ 1.414, so 40, 90 and 160 become about 57, 127 and 226.
		assertEquals(Color.rgb(57, 127, 226), p);
		p = adjust(AdjustUtils::adjustSaturation, 0.5f).getPixel(1, 1);
		assertTrue(Color.red(p) - Color.blue(p) < 160);
		p = adjust(AdjustUtils::adjustShadow, 1).getPixel(1, 1);
		assertTrue(Color.blue(p) > 40 + 40 && Color.red(p) < 200 + 10);
		p = adjust(AdjustUtils::adjustHighlight, 1).getPixel(1, 1);
		assertTrue(Color.red(p) > 200 + 10 && Color.blue(p) < 40 + 5);
		p = adjust(AdjustUtils::adjustWarmth, 1.5f).getPixel(4, 1);
		// The expected colour matches red × 1.5 (40 → 60) and blue × 0.5 (160 → 80), with green
		// unchanged.
		assertEquals(Color.rgb(60, 90, 80), p);
		p = adjust(AdjustUtils::adjustHue, 1 / 3f).getPixel(1, 1);
		// A third of a turn moves each channel one place on: old red 200 becomes green, old green
		// 60 becomes blue, and old blue 40 becomes red.
		assertEquals(Color.rgb(40, 200, 60), p);
		p = adjust(AdjustUtils::adjustGamma, 2).getPixel(1, 1);
		assertTrue(Color.green(p) > 60 + 40);
		Bitmap b = adjust(AdjustUtils::adjustVignette, 1);
		// The corner must be darkened well below the block's 200 red, while (2, 1) near the centre
		// keeps most of it.
		assertTrue(Color.red(b.getPixel(0, 0)) < 50 && Color.red(b.getPixel(2, 1)) > 150);
		b = adjust(AdjustUtils::adjustSharpness, 1);
		// Sharpening must push each side of the warm-to-cool edge between columns 2 and 3 further
		// apart, to red above 200 on the left and below 40 on the right.
		assertTrue(Color.red(b.getPixel(2, 1)) > 200 && Color.red(b.getPixel(3, 1)) < 40);
	}
}
