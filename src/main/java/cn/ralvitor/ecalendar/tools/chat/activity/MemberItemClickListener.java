/*
 * Click handler bound to one member's avatar, holding that member and the adapter. A tap acts on
 * the adapter's delete mode at the moment of the tap, not at the time the cell was bound.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;

/** 短按成员头像监听 */
class MemberItemClickListener implements View.OnClickListener {
	final FriendContactBean memberBean;
	final MemberGridAdapter adapter;
	
	MemberItemClickListener(MemberGridAdapter adapter, FriendContactBean memberBean) {
		this.adapter = adapter;
		this.memberBean = memberBean;
	}

	/**
	 * Shows the loading view and stores the member in delete_member before sending the "D" update,
	 * so the success reply removes that same object from the list. Only the member's uid goes to
	 * the server.
	 */
	protected void deleteMembersFromGroup(FriendContactBean user) {
		adapter.activity.loadingView.setVisibility(View.VISIBLE);
		adapter.activity.loadingView.setLoadingText(adapter.activity.getString(R.string.loading_removing_member));
		adapter.activity.delete_member = user;
		String[] delmember = { adapter.activity.delete_member.uid };
		ChattingUtil.getInstance().updateGroupMembers(adapter.activity.groupId, delmember, "D", adapter.activity.handler);
	}

	@Override
	public void onClick(View v) {
		// In delete mode a tap removes the member, but never the current user and only when there
		// is a network. Otherwise a tap opens the member's profile by uid.
		if (adapter.isInDeleteMode) { // 如果是删除自己，return
			if (EMChatManager.getInstance().getCurrentUser().equals(memberBean.hx_id)) {
				return;
			}
			if (!NetUtils.hasNetwork(adapter.activity.getApplicationContext())) {
					Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.toast_check_network), Toast.LENGTH_SHORT).show();
					return;
			} else {
				deleteMembersFromGroup(memberBean);
			}
		} else {
			adapter.activity.startActivity(new Intent(adapter.activity, PersonalInformationActivity.class).putExtra("targetUid", memberBean.uid));
		}
	}

}
