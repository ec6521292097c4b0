// Stand-in for the GPUImage brightness filter (obfuscated "h"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class h extends n {
	public void a(float brightness) {
	}
}
