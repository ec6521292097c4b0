// Stand-in for the GPUImage vignette filter (obfuscated "ad"); its setting does not change the image.
package jp.co.cyberagent.android.gpuimage;

public class ad extends n {
	public void a(float strength) {
	}
}
