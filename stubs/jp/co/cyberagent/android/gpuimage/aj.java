// Stand-in for the GPUImage colour shift filter (obfuscated "aj"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class aj extends n {
	public void a(float shift) {
	}
}
