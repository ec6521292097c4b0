// Stand-in for the GPUImage opacity filter (obfuscated "k"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class k extends n {
	public void a(float opacity) {
	}
}
