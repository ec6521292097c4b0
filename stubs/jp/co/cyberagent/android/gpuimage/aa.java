// Stand-in for the GPUImage softness filter (obfuscated "aa"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class aa extends n {
	public void a(float softness) {
	}
}
