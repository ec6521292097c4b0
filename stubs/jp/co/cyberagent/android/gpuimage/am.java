// Stand-in for the GPUImage haze filter (obfuscated "am"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class am extends n {
	public void a(float distance) {
	}
}
