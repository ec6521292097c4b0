/*
 * A callback with one no-argument method, run when some work completes.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface OnCompleteListener {
	public void onComplete();
}
