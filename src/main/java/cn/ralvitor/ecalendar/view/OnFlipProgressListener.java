/*
 * Receives each interpolated progress value, 0 to 1, as FlipAnimation applies a frame.
 */
package cn.ralvitor.ecalendar.view;

public interface OnFlipProgressListener {
	public void onProgress(float interpolatedTime);
}
