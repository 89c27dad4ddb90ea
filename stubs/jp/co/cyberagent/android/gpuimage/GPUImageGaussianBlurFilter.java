// Stand-in for the GPU image Gaussian blur filter: a real blur through the stack blur stand-in.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import com.commit451.nativestackblur.NativeStackBlur;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final int radius;

    public GPUImageGaussianBlurFilter(float blurSize) {
        radius = Math.max(1, Math.round(blurSize));
    }

    @Override
    public Bitmap apply(Bitmap src) {
        return NativeStackBlur.process(src, radius);
    }
}
