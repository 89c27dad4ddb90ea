// Stand-in for the native stack blur library: a box blur (three passes) in Java on the pixels.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {
    /** Returns a new ARGB_8888 bitmap of the same size, blurred with the given radius. */
    public static Bitmap process(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blur(px, tmp, w, h, radius, 1, w);
            blur(tmp, px, h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Sliding-window mean over each line; pixel k of line l sits at l * lineStep + k * step. */
    private static void blur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        int[] sum = new int[4];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            for (int k = -r; k <= r; k++) {
                add(sum, in[base + clamp(k, len) * step], 1);
            }
            for (int k = 0; k < len; k++) {
                int p = 0;
                for (int c = 0; c < 4; c++) {
                    p |= ((sum[c] + div / 2) / div) << (24 - 8 * c);
                }
                out[base + k * step] = p;
                add(sum, in[base + clamp(k - r, len) * step], -1);
                add(sum, in[base + clamp(k + r + 1, len) * step], 1);
            }
        }
    }

    private static void add(int[] sum, int p, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((p >>> (24 - 8 * c)) & 255);
        }
    }

    private static int clamp(int k, int len) {
        return k < 0 ? 0 : (k >= len ? len - 1 : k);
    }
}
