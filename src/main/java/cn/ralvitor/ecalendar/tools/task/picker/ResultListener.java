/*
 * Receives the picker outcome: 1 with an Intent of task data, or 0 with null.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;

public interface ResultListener {
	public void onResult(int callState, Intent result);
}
