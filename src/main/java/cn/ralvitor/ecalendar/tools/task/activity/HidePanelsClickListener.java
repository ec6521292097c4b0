/*
 * Closes both the time panel and the reminder/repeat panel of its fragment; initViews attaches it
 * to the title field.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

class HidePanelsClickListener implements View.OnClickListener {
	final TaskAddFragment owner;
	
	HidePanelsClickListener(TaskAddFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showPanel(TaskAddFragment.CHOISE_TIME, false);
		owner.showPanel(TaskAddFragment.CHOISE_REMIND_CYCLE, false);
	}

}
