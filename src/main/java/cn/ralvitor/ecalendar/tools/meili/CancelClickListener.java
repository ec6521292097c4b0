/*
 * Holds a PasterDeleteAction, but its onClick body is empty, so clicking changes no paster state.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	PasterDeleteAction action;
	CancelClickListener(PasterDeleteAction action){
		this.action = action;
	}
	@Override
	public void onClick(View v) {
	}
}
