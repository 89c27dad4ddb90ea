// Stand-in for a GPU image filter with three float settings that the app only builds and sets.
package jp.co.cyberagent.android.gpuimage;

public class t extends GPUImageFilter {
    private float a, b, c;

    public void a(float value) {
        a = value;
    }

    public void b(float value) {
        b = value;
    }

    public void c(float value) {
        c = value;
    }
}
