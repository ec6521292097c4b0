// Stand-in for the GPUImage exposure filter (obfuscated "u"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class u extends n {
	public void a(float exposure) {
	}
}
