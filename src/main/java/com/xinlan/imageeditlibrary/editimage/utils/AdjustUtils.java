package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class AdjustUtils {
	public static void adjustBrightness(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustContrast(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustExposure(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustSaturation(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustShadow(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustWarmth(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustHue(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustGamma(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustVignette(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustSharpness(Context context, Bitmap source, ImageView target, float value) {
	}

	public static void adjustHighlight(Context context, Bitmap source, ImageView target, float value) {
	}

}
