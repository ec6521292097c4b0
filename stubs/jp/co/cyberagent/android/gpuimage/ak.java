// Stand-in for the GPUImage saturation filter (obfuscated "ak"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class ak extends n {
	public void a(float saturation) {
	}
}
