// Stand-in for the GPUImage gamma filter (obfuscated "g"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class g extends n {
	public void a(float gamma) {
	}
}
