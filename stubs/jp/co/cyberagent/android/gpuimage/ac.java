// Stand-in for the GPUImage blur filter (obfuscated "ac"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class ac extends n {
	public void a(int radius) {
	}
}
