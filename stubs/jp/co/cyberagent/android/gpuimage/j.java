// Stand-in for the GPUImage contrast filter (obfuscated "j"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class j extends n {
	public void a(float contrast) {
	}
}
