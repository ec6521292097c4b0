// Stand-in for the GPUImage sharpness filter (obfuscated "al"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class al extends n {
	public void a(float sharpness) {
	}
}
