/*
 * Applies ChattingUtil replies to GroupDetailsActivity on the main thread, switching on msg.what
 * and writing straight into the activity's fields and views. Messages are dropped unless the
 * activity's isActivityRun flag is set. Member replies replace the members list and pick the owner
 * again. A leave or dissolve success clears the mute flag, deletes the local conversation and
 * broadcasts the group id; failures hide the loading view and show a toast.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.item.CreateGroupItem;
import cn.ralvitor.ecalendar.tools.chat.item.UpdateGroupMembersItem;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMChatManager;

import java.util.List;

class GroupDetailsHandler extends Handler{
	
	final GroupDetailsActivity activity;
	
	GroupDetailsHandler(GroupDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(activity.isActivityRun){
			switch (msg.what) {
			case 4105: // 获取群成员成功
				List<FriendContactBean> objects = (List<FriendContactBean>) msg.obj;
				// The fetched list replaces members outright and is handed to the adapter, so the
				// activity and the adapter share one list.
				activity.members = objects;
				activity.adapter.setObjects(activity.members);
				activity.adapter.notifyDataSetChanged();
				activity.loadingView.setVisibility(View.GONE);
				// The first member is taken as owner; a null or empty list leaves owner at its
				// previous value.
				if (activity.members != null && activity.members.size() > 0) {
					activity.owner = activity.members.get(0);
				}
				// Exit is the default: an empty uid or an unknown owner shows exit, and dissolve
				// appears only when uid equals owner.uid.
				if (TextUtils.isEmpty(activity.uid) || activity.owner == null || !activity.uid.equals(activity.owner.uid)) {
					// 若不是群主，显示退出群聊
					activity.exitBtn.setVisibility(View.VISIBLE);
					activity.deleteBtn.setVisibility(View.GONE);
				} else {
					// 若是群主，显示解散该群
					activity.exitBtn.setVisibility(View.GONE);
					activity.deleteBtn.setVisibility(View.VISIBLE);
				}
				break;
			case 4106:
				activity.loadingView.setVisibility(View.GONE);
				AppUtils.showToast( ApplicationManager.getInstance(), activity.getString(R.string.toast_group_members_fail));
				break;
			case 4112:
				AppUtils.log("i", "GroupDetailsActivity", "MSG_GET_CACHE_GROUP_MEMBERS_ERROR 没有缓存");
				break;
			case 4111: // 读取缓存的群成员
				// Cached members are shown, but owner and the exit and dissolve buttons are left
				// as they are.
				activity.members = (List<FriendContactBean>) msg.obj;
				activity.adapter.setObjects(activity.members);
				activity.adapter.notifyDataSetChanged();
				activity.loadingView.setVisibility(View.GONE);
				break;
			case 4099:
			case 4115:
				activity.loadingView.setVisibility(View.GONE);
				// Sets RESULT_OK for the caller and raises the static refresh flags on
				// ChoiceGroupActivity and ChatGroupsActivity.
				activity.setResult(Activity.RESULT_OK);
				ChoiceGroupActivity.mIsNeedRefreshGroupCount = true;
				ChatGroupsActivity.mIsGroupListChange = true;
				
				// 退出或解散群聊时,取消消息通知状态
				activity.setGroupBlock(activity.groupId, false);
				EMChatManager.getInstance().deleteConversation(activity.groupId);
				// 4115 broadcasts code 9 and 4099 broadcasts code 8, both with the group id;
				// refresh in the activity finishes on either one.
				if (msg.what == 4115) {
					ChattingUtil.getInstance().updateActivities(9, activity.groupId);
				} else {
					ChattingUtil.getInstance().updateActivities(8, activity.groupId);
				}
				break;
			case 4100:
				activity.loadingView.setVisibility(View.GONE);
				AppUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.toast_break_up_group_fail));
				break;
			case 4116:
				activity.loadingView.setVisibility(View.GONE);
				AppUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.toast_exit_group_fail));
				break;
			case 4107:
				// Inserts the members chosen in onActivityResult at index size()-1. With 5 members
				// they land at index 4, just ahead of the last one.
				activity.members.addAll(activity.members.size()-1,activity.new_members);
				activity.loadingView.setVisibility(View.GONE);
				activity.adapter.notifyDataSetChanged();
				break;
			case 4108:
				// Starts from the generic add-failure text. Status "3001" swaps in the group-full
				// text, and "3101" puts the not-owner prefix in front of the failure text.
				String updateerrorMsg = activity.getString(R.string.toast_add_member_fail);
				if (null != msg.obj) {
					UpdateGroupMembersItem iup = (UpdateGroupMembersItem) msg.obj;
					if (!TextUtils.isEmpty(iup.status)) {
						if (iup.status.equals("3001")) {
							updateerrorMsg = activity.getResources().getString(R.string.toast_group_full);
						}
						else if (iup.status.equals("3101")) {
							updateerrorMsg = activity.getString(R.string.prefix_not_group_owner) + activity.getString(R.string.toast_add_member_fail);
						}
					}
				}
				activity.loadingView.setVisibility(View.GONE);
				AppUtils.showToast(activity.getApplicationContext(), updateerrorMsg);
				break;
			case 4101: // 获取群信息
				CreateGroupItem iten = (CreateGroupItem) msg.obj;
				// A null item is ignored. Otherwise the name and icon URL come from item.data,
				// with ic_qun as the placeholder image.
				if(iten != null){
					activity.groupName = iten.data.group_name;
					activity.group_name_tv.setText(activity.groupName);
					activity.group_icon_iv.setImageUrl(iten.data.img_path, R.drawable.ic_qun);
				}
				break;
			case 4103: // 修改群信息成功
				activity.loadingView.setVisibility(View.GONE);
				// msg.obj carries the new name. When it is empty, the label and cache stay as they
				// are and only the code-2 broadcast is sent.
				if (!TextUtils.isEmpty((String) msg.obj)) {
					activity.groupName = (String) msg.obj;
					activity.group_name_tv.setText(activity.groupName);

					ChatGroupsActivity.mIsGroupListChange = true;
					ChatGroupsActivity.mIsGroupListChange_modify = true;

					ChatGroupListItemBean chatGroupListItemBean = new ChatGroupListItemBean();
					chatGroupListItemBean.group_id = activity.groupId;
					chatGroupListItemBean.group_name = activity.groupName;
					ChattingUtil.getInstance().updateOneChatGroupListToCache(chatGroupListItemBean, false);
					
				}
				ChattingUtil.getInstance().updateActivities(2, null);
				break;
			case 4102:
				AppUtils.showToast(ApplicationManager.getInstance(), activity.getString(R.string.toast_group_info_fail));
				break;
			case 4104: {
				activity.loadingView.setVisibility(View.GONE);
				String status = (String) msg.obj;
				if (!TextUtils.isEmpty(status) && status.equals("3101")) {
					AppUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.prefix_not_group_owner) + activity.getString(R.string.toast_update_group_fail));
				} else {
					AppUtils.showToast(ApplicationManager.getInstance(), R.string.toast_update_group_fail);
				}
				break;
			}
			case 4109: // 移除群成员成功
				activity.loadingView.setVisibility(View.GONE);
				// MemberItemClickListener set delete_member before the request; List.remove drops
				// the first element equal to it.
				if (activity.delete_member != null)
					activity.members.remove(activity.delete_member);
				activity.adapter.notifyDataSetChanged();
				break;
			case 4110: { // 移除群成员失败
				activity.loadingView.setVisibility(View.GONE);
				UpdateGroupMembersItem iup = (UpdateGroupMembersItem) msg.obj;
				if (iup != null && !TextUtils.isEmpty(iup.status) && iup.status.equals("3101")) {
					AppUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.prefix_not_group_owner) + activity.getString(R.string.toast_remove_member_fail));
				} else {
					AppUtils.showToast(activity.getApplicationContext(), R.string.toast_remove_member_fail);
				}
				break;
			}

			default:
				break;
			}
		}
	}

	
	
}
