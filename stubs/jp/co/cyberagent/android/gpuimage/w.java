// Stand-in for the GPUImage highlight/shadow filter (obfuscated "w"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class w extends n {
	public void a(float highlights) {
	}

	public void b(float shadows) {
	}
}
