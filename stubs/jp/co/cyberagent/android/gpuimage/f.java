// Stand-in for a GPU image colour filter that the app only builds, never applies.
package jp.co.cyberagent.android.gpuimage;

public class f extends GPUImageFilter {
}
