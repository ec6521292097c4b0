// Stand-in for the VCamera video recorder (obfuscated "e"): there is no camera here, so the
// preview stays empty, recording yields no frames, and finishing reports an error.
package com.yixia.camera;

import android.view.SurfaceView;

public class e_2 {
	private j errorListener;
	private String outputPath;
	private int flashMode;

	/** Whether the camera has a flash. */
	public static boolean m() {
		return false;
	}

	public void a(j listener) {
		errorListener = listener;
	}

	/** Progress listener: no frames are recorded, so no progress is reported. */
	public void a(k listener) {
	}

	/** Processing listener: nothing is ever recorded, so nothing is processed. */
	public void a(i listener) {
	}

	/** Encoding setting the recorder would use. */
	public void a(int value) {
	}

	/** Video width. */
	public void c(int width) {
	}

	/** Maximum duration in ms. */
	public void b(int maxDuration) {
	}

	public void a(String path) {
		outputPath = path;
	}

	public void a(SurfaceView surface) {
	}

	/** Starts the preview. */
	public void j() {
	}

	/** Stops the preview. */
	public void g() {
	}

	/** Resets after a finished recording. */
	public void i() {
	}

	/** Whether a recording has been finished and processed. */
	public boolean b() {
		return false;
	}

	/** Recorded duration in ms. */
	public long a() {
		return 0;
	}

	public String d() {
		return outputPath;
	}

	/** Cover image path: none without frames. */
	public String c() {
		return null;
	}

	public int l() {
		return flashMode;
	}

	public void d(int mode) {
		flashMode = mode;
	}

	/** Switches camera. */
	public void k() {
	}

	/** Finishes recording. */
	public void h() {
		if (errorListener != null) {
			errorListener.a(1, "no frames recorded");
		}
	}
}
