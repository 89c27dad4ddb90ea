// Stand-in for a GPU image filter with an int setting that the app only builds, never applies.
package jp.co.cyberagent.android.gpuimage;

public class m extends GPUImageFilter {
    private final int value;

    public m(int value) {
        this.value = value;
    }
}
