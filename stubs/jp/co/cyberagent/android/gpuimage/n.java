// Stand-in for the GPUImage plain filter (obfuscated "n"): leaves the image as it is; the
// other filter stand-ins extend it.
package jp.co.cyberagent.android.gpuimage;

public class n extends GPUImageFilter {
}
