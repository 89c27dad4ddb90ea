/*
 * Every adjustment copies source's pixels into a fresh array, rewrites each pixel's red, green and
 * blue, and shows the result as a new ARGB_8888 bitmap in target. Source itself is left untouched,
 * so repeated calls with a changing value always start from the same picture. Per-channel colour
 * mixes go through matrix, and curves that depend only on a channel's own level go through tone
 * with a 256-entry table. Vignette and sharpness work from pixel positions. Results are rounded
 * and clamped to 0..255, and each pixel keeps its alpha.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The adjustments of the editor's adjust panel. Each computes a new picture from source and shows
 * it in target; the value ranges are those AdjustPanel passes, and each one's neutral value
 * (noted below) leaves the picture as it is.
 */
public class AdjustUtils {
	/** -0.5..0.5, neutral 0: adds value times full scale to each channel. */
	public static void adjustBrightness(Context context, Bitmap source, ImageView target, float value) {
		// Example: value 0.2 gives an offset of 51, so a red of 100 becomes 151 and 230 clamps to
		// 255.
		float o = value * 255;
		matrix(source, target, 1, 0, 0, o, 0, 1, 0, o, 0, 0, 1, o);
	}

	/** 0.7..1.7, neutral 1: stretches the channels away from mid grey by value. */
	public static void adjustContrast(Context context, Bitmap source, ImageView target, float value) {
		// The offset keeps 128 fixed. For value 1.5 it is -64, so 200 becomes 236 and 60 becomes
		// 26.
		float o = 128 * (1 - value);
		matrix(source, target, value, 0, 0, o, 0, value, 0, o, 0, 0, value, o);
	}

	/** -0.5..0.5 stops, neutral 0: multiplies the light by two to the power value. */
	public static void adjustExposure(Context context, Bitmap source, ImageView target, float value) {
		// Example: value 0.5 gives a factor of about 1.414, so 100 becomes 141.
		float f = (float) Math.pow(2, value);
		matrix(source, target, f, 0, 0, 0, 0, f, 0, 0, 0, 0, f, 0);
	}

	/** 0.5..1.5, neutral 1: moves each colour away from its grey by value. */
	public static void adjustSaturation(Context context, Bitmap source, ImageView target, float value) {
		// The weights in each row sum to one, so a grey pixel stays as it is. At value 0 every
		// channel becomes the weighted grey, and at value 1 the matrix is the identity.
		float r = 0.299f * (1 - value), g = 0.587f * (1 - value), b = 0.114f * (1 - value);
		matrix(source, target, r + value, g, b, 0, r, g + value, b, 0, r, g, b + value, 0);
	}

	/** 0..1, neutral 0: lifts the dark tones, the darker the more. */
	public static void adjustShadow(Context context, Bitmap source, ImageView target, float value) {
		int[] lut = new int[256];
		for (int x = 0; x < 256; x++) {
			double dark = 1 - x / 255.0;
			// With value 1, black rises to 128 (127.5 rounded) and a level of 128 rises to 160,
			// while white stays 255.
			lut[x] = clamp(x + value * (255 - x) * dark / 2);
		}
		tone(source, target, lut);
	}

	/** 0.5..1.5, neutral 1: scales red by value and blue by 2 - value. */
	public static void adjustWarmth(Context context, Bitmap source, ImageView target, float value) {
		// Green is untouched. For example, value 1.5 multiplies red by 1.5 and blue by 0.5.
		matrix(source, target, value, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2 - value, 0);
	}

	/** -0.5..0.5 turns, neutral 0: turns the colours about the grey axis. */
	public static void adjustHue(Context context, Bitmap source, ImageView target, float value) {
		double a = value * 2 * Math.PI;
		// At value 0, c is 1 and both k and q are 0, which gives the identity. Every row sums to c
		// + 3k = 1, so greys stay grey.
		float c = (float) Math.cos(a), k = (1 - c) / 3, q = (float) (Math.sin(a) / Math.sqrt(3));
		matrix(source, target, c + k, k - q, k + q, 0, k + q, c + k, k - q, 0, k - q, k + q, c + k, 0);
	}

	/** Above 0, neutral 1: each channel x becomes x to the power 1 / value (on 0..1). */
	public static void adjustGamma(Context context, Bitmap source, ImageView target, float value) {
		int[] lut = new int[256];
		for (int x = 0; x < 256; x++) {
			// Example: value 2 turns 64 into 128, brightening the mid tones, while values below 1
			// darken them.
			lut[x] = clamp(255 * Math.pow(x / 255.0, 1 / value));
		}
		tone(source, target, lut);
	}

	/** 0..1, neutral 0: darkens towards the corners, by value at the corners. */
	public static void adjustVignette(Context context, Bitmap source, ImageView target, float value) {
		int w = source.getWidth(), h = source.getHeight();
		int[] px = pixels(source);
		// max is the squared distance from the centre to a corner. For a 200 by 300 picture at
		// value 0.5, the corner (0, 0) has dx² + dy² = 32500 = max, so f is 0.5.
		double max = (w * w + h * h) / 4.0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double dx = x - w / 2.0, dy = y - h / 2.0, f = 1 - value * (dx * dx + dy * dy) / max;
				int c = px[y * w + x];
				px[y * w + x] = rgb(c, (c >> 16 & 0xff) * f, (c >> 8 & 0xff) * f, (c & 0xff) * f);
			}
		}
		show(source, target, px);
	}

	/** 0..1, neutral 0: adds value times each pixel's difference from its four neighbours. */
	public static void adjustSharpness(Context context, Bitmap source, ImageView target, float value) {
		int w = source.getWidth(), h = source.getHeight();
		// Reads only from in and writes only to the copy px, so already sharpened neighbours never
		// feed back. The one-pixel border keeps its colour because the loops skip it.
		int[] in = pixels(source), px = in.clone();
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int i = y * w + x;
				double[] v = new double[3];
				// s takes 16, 8 and 0, which fill v[0], v[1] and v[2] with red, green and blue.
				// Example: a level of 100 with four neighbours at 80 and value 0.5 becomes 100 +
				// 0.5 × 80 = 140.
				for (int s = 16, j = 0; s >= 0; s -= 8, j++) {
					int c = in[i] >> s & 0xff;
					v[j] = c + value * (4 * c - (in[i - 1] >> s & 0xff) - (in[i + 1] >> s & 0xff)
							- (in[i - w] >> s & 0xff) - (in[i + w] >> s & 0xff));
				}
				px[i] = rgb(in[i], v[0], v[1], v[2]);
			}
		}
		show(source, target, px);
	}

	/** 0..1, neutral 0: lifts the bright tones, the brighter the more (short of white). */
	public static void adjustHighlight(Context context, Bitmap source, ImageView target, float value) {
		int[] lut = new int[256];
		for (int x = 0; x < 256; x++) {
			double light = x / 255.0;
			// At x = 255 nothing is added, so white stays white. With value 1, a level of 200
			// becomes 217.
			lut[x] = clamp(x + value * (255 - x) * light * light / 2);
		}
		tone(source, target, lut);
	}

	/** m: the red, green and blue rows, three factors and an offset each. */
	private static void matrix(Bitmap source, ImageView target, float... m) {
		int[] px = pixels(source);
		for (int i = 0; i < px.length; i++) {
			int c = px[i], r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
			px[i] = rgb(c, m[0] * r + m[1] * g + m[2] * b + m[3], m[4] * r + m[5] * g + m[6] * b + m[7],
					m[8] * r + m[9] * g + m[10] * b + m[11]);
		}
		show(source, target, px);
	}

	private static void tone(Bitmap source, ImageView target, int[] lut) {
		int[] px = pixels(source);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			px[i] = rgb(c, lut[c >> 16 & 0xff], lut[c >> 8 & 0xff], lut[c & 0xff]);
		}
		show(source, target, px);
	}

	private static int[] pixels(Bitmap source) {
		int[] px = new int[source.getWidth() * source.getHeight()];
		// The stride equals the width, so pixel (x, y) lands at index y * w + x, which is the
		// indexing the other methods use.
		source.getPixels(px, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		return px;
	}

	private static void show(Bitmap source, ImageView target, int[] px) {
		target.setImageBitmap(Bitmap.createBitmap(px, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888));
	}

	private static int clamp(double v) {
		// Rounds first and then limits the result, so 300 gives 255 and -64 gives 0.
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	private static int rgb(int c, double r, double g, double b) {
		return c & 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}
}
