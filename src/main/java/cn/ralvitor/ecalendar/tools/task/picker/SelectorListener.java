/*
 * Receives the chosen advance and cycle positions, or a cancel, from AdvanceCycleSelectorView.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

public interface SelectorListener {
	public void onSelected(int advance, int cycle);

	public void cancel();
}
