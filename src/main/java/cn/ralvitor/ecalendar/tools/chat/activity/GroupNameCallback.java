package cn.ralvitor.ecalendar.tools.chat.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.NickNameInputState;
import cn.ralvitor.ecalendar.common.OkCancelCallback;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class GroupNameCallback implements OkCancelCallback{
	final GroupDetailsActivity activity;
	
	GroupNameCallback(GroupDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void cancel_click() {		
	}

	@Override
	public void ok_click(String content) {
		// Names longer than 12 characters, or empty ones, show an error and keep the dialog open.
		// A valid name is sent, and the loading view stays until the reply.
		if (content.length() > 12) {
			activity.customDialog.showTip(activity.getResources().getString(R.string.error_group_name_too_long));
			NickNameInputState.keepDialogOpen = true;
		} else if (TextUtils.isEmpty(content)) {
			activity.customDialog.showTip(activity.getResources().getString(R.string.error_input_empty));
			NickNameInputState.keepDialogOpen = true;
		} else {
			ChattingUtil.getInstance().updateChatGroup(activity.groupId, content, "", "", activity.handler);
			activity.loadingView.setVisibility(View.VISIBLE);
			NickNameInputState.keepDialogOpen = false;
		}
	}

}
