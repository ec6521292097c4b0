// Stand-in for the GPUImage posterize filter (obfuscated "l"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class l extends n {
	public void b(float colorLevels) {
	}
}
