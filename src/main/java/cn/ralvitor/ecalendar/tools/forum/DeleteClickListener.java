/*
 * Confirm-button handler that deletes the list item at the position the long-click listener saved
 * in pendingCount.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final ItemLongClickListener listener;
	DeleteClickListener(ItemLongClickListener listenerIn) {
		listener = listenerIn;
	}

	@Override
	public void onClick(View view) {
		listener.fragment.deleteMessage(listener.fragment.pendingCount);
	}}
