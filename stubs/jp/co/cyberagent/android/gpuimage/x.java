// Stand-in for the GPUImage hue rotation filter (obfuscated "x"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class x extends n {
	public void a(float degrees) {
	}
}
