/*
 * Receives picks from the advance/cycle selector for a TaskAddFragment. A pick closes the reminder
 * panel, stores both option positions on the fragment and posts handler messages 4 and 44. A
 * cancel closes the panel and rebuilds both positions from mBean, dropping the pick.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.task.picker.SelectorListener;

class AdvanceCycleCallback implements SelectorListener {
	final TaskAddFragment owner;
	
	AdvanceCycleCallback(TaskAddFragment owner){
		this.owner = owner;
	}

	@Override
	public void onSelected(final int advance,final int cycle) {
	    	owner.showPanel(TaskAddFragment.CHOISE_REMIND_CYCLE, false);
	    	AppUtils.log("i", "TaskAddActivity", "advanceP:" + advance + " cycleP:" + cycle);
	    	owner.advanceIndex = advance;
	    	owner.cycleIndex = cycle;
	        owner.handler.sendEmptyMessage(4);
	        owner.handler.sendEmptyMessage(44);
	    }


	    @Override
	    public void cancel() {
	        owner.showPanel(TaskAddFragment.CHOISE_REMIND_CYCLE, false);
	        owner.advanceIndex = owner.advanceToIndex(owner.mBean.advance);
	        owner.cycleIndex = owner.getCycleType();
	    }
}
