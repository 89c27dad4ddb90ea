// Stand-in for the style image library's styler: applies one colour-matrix mode to a drawable's pixels.
package it.chengdazhi.styleimageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class b {
    private final Drawable drawable;
    private final int mode;
    private Bitmap result;

    b(Drawable drawable, int mode) {
        this.drawable = drawable;
        this.mode = mode;
    }

    /** Draws the drawable through the mode's colour matrix into a new ARGB_8888 bitmap. */
    public void a() {
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable d = drawable.mutate();
        d.setBounds(0, 0, w, h);
        d.setColorFilter(new ColorMatrixColorFilter(matrix(mode)));
        d.draw(new Canvas(result));
    }

    /** The bitmap made by a(), or null before it. */
    public Bitmap h() {
        return result;
    }

    /** Modes: 0 saturation, 1 grey, 2 invert, 3 RGB, 4 sepia, 5 black and white, 6 bright,
     *  7 vintage, 8 kodachrome, 9 technicolor. Any other mode leaves the colours as they are. */
    static ColorMatrix matrix(int mode) {
        ColorMatrix cm = new ColorMatrix();
        float k = 1000f; // black and white: grey steepened into a threshold at 128
        switch (mode) {
            case 0: cm.setSaturation(2f); break;
            case 1: cm.setSaturation(0f); break;
            case 2: cm.set(rows(-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255)); break;
            case 3: cm.setScale(1.2f, 1f, 0.8f, 1f); break;
            case 4: cm.set(rows(0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0,
                    0.272f, 0.534f, 0.131f, 0)); break;
            case 5: cm.set(rows(0.299f * k, 0.587f * k, 0.114f * k, -128 * k,
                    0.299f * k, 0.587f * k, 0.114f * k, -128 * k,
                    0.299f * k, 0.587f * k, 0.114f * k, -128 * k)); break;
            case 6: cm.set(rows(1, 0, 0, 50, 0, 1, 0, 50, 0, 0, 1, 50)); break;
            case 7: cm.set(rows(0.8f, 0.15f, 0.1f, 25, 0.1f, 0.75f, 0.1f, 15, 0.1f, 0.1f, 0.55f, 5)); break;
            case 8: cm.set(rows(1.2f, -0.1f, -0.1f, 10, -0.05f, 1.1f, -0.05f, 0, -0.1f, -0.1f, 1.1f, -10)); break;
            case 9: cm.set(rows(1.5f, -0.3f, -0.2f, -10, -0.2f, 1.3f, -0.1f, -5, -0.2f, -0.2f, 1.4f, -10)); break;
            default: break;
        }
        return cm;
    }

    /** A 4x5 matrix from the R, G and B rows (three factors and an offset each); alpha is kept. */
    private static float[] rows(float... v) {
        return new float[] {v[0], v[1], v[2], 0, v[3], v[4], v[5], v[6], 0, v[7],
                v[8], v[9], v[10], 0, v[11], 0, 0, 0, 1, 0};
    }

    /** Builder: new b.b_2(drawable, mode).a() gives the styler. */
    public static class b_2 {
        private final Drawable drawable;
        private final int mode;

        public b_2(Drawable drawable, int mode) {
            this.drawable = drawable;
            this.mode = mode;
        }

        public b a() {
            return new b(drawable, mode);
        }
    }
}
