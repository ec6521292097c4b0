// Stand-in for the GPUImage glow filter (obfuscated "au"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class au extends n {
	public void a(float glow) {
	}
}
