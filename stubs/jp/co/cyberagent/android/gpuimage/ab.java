// Stand-in for the GPUImage pixelation filter (obfuscated "ab"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class ab extends n {
	public void a(float pixelSize) {
	}
}
