// Stand-in for the GPUImage hue filter (obfuscated "m"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class m extends n {
	public void a(float hue) {
	}
}
