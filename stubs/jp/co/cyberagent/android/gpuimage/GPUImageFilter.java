// Stand-in for the GPU image filter base class: by default the picture comes back unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
    /** Returns the filtered picture as a new bitmap; here an unchanged copy. */
    public Bitmap apply(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, false);
    }
}
