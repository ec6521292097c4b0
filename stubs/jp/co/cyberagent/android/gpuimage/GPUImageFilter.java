// Stand-in for the GPUImage filter base. The stand-in renderer draws every image unfiltered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
