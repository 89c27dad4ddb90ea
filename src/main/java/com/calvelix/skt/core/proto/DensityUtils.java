/*
 * Three converters to whole pixels, each casting a float product to int; only dp2px rounds rather
 * than truncates.
 */
package com.calvelix.skt.core.proto;

import android.content.res.Resources;

/**
 * Sizes for views built in code. toPixels scales the app's design units by scaleFactor, which
 * MainActivity sets from the screen; dp2px and dpToPx turn density-independent pixels into pixels.
 */
public class DensityUtils {
	public static float scaleFactor = 1f;

	public static int toPixels(int units) {
		return (int) (units * scaleFactor);
	}

	public static int dp2px(int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.5 is 7.5,
		// which gives 8 rather than 7.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(int dp) {
		return dp2px(dp);
	}
}
