/*
 * Puts the member grid into delete mode: it shows the activity's cancel button, sets the adapter
 * flag, and redraws so badges appear and the control cells hide.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.view.View;

/** 进入删除模式监听 */
class EnterDeleteModeListener implements View.OnClickListener {
	
	final MemberGridAdapter adapter;
	
	EnterDeleteModeListener(MemberGridAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.cancel_del_bt.setVisibility(View.VISIBLE);
		adapter.isInDeleteMode = true;
		adapter.notifyDataSetChanged();
	}
}
