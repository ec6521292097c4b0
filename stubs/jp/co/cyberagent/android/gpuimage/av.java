// Stand-in for the GPUImage white balance (Kelvin) filter (obfuscated "av"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class av extends n {
	public void a(float temperature) {
	}
}
