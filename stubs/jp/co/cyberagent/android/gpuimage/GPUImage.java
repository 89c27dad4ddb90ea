// Stand-in for the GPU image renderer (no GL here): applies the set filter on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap picture;
    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * Ignores context; GPUImage throws without OpenGL ES 2.0 support.
     */
    public GPUImage(Context context) {
    }

    /** Sets the picture. */
    public void setImage(Bitmap bitmap) {
        picture = bitmap;
    }

    /** Sets the filter. */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Returns a new bitmap: the picture with the filter applied. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(picture);
    }
}
