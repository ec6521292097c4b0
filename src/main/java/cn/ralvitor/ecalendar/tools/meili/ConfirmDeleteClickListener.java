/*
 * On click, removes the sticker: clears imageEffectView's drawable, resets selectedThumbId to -1
 * and sets filterApplied false, so PasterDeleteAction stops prompting.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
	PasterDeleteAction action;
	ConfirmDeleteClickListener(PasterDeleteAction action){
		this.action = action;
	}
	@Override
	public void onClick(View v) {
		action.paster.imageEffectView.setImageDrawable(null);
		action.paster.selectedThumbId = -1;
		action.paster.filterApplied = false;
	}
}
