// Stand-in for the GPUImage sepia filter (obfuscated "z"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class z extends n {
	public void a(float intensity) {
	}
}
