/*
 * Receives chat group events from the EaseMob SDK and turns some of them into UI refreshes on the
 * ECalendar activity, each posted through its runOnUiThread. An invitation caches the group's id
 * and name, then schedules a refresh only if the group is already in the SDK's local group list
 * and someone other than the signed-in chat user sent it. Removal of the user and group
 * destruction always post a refresh task. Invitation responses and join application callbacks do
 * nothing.
 */
package cn.ralvitor.ecalendar;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;

import java.util.List;

class ChatGroupChangeListener implements GroupChangeListener {

    /**
     * Activity that runs every refresh task on its UI thread; each task also receives this
     * listener.
     */
    final ECalendar eCalendar;

    ChatGroupChangeListener(ECalendar eCalendar) {
        this.eCalendar = eCalendar;
    }

    @Override
    public void onInvitationReceived(final String group_id,
                                     final String group_name, final String inviter,
                                     final String reason) {
        AppUtils.log("e", "ECalendar",
                "onInvitationReceived()->groupName:" + group_name + " inviter:" + inviter);
        ChatGroupListItemBean mChatGroupListItemBean = new ChatGroupListItemBean();
        mChatGroupListItemBean.group_id = group_id;
        mChatGroupListItemBean.group_name = group_name;
        // The cache is updated before the membership check, so it happens even when the refresh
        // below is skipped.
        ChattingUtil.getInstance().updateOneChatGroupListToCache(
                mChatGroupListItemBean, false);
        boolean isContain = false;
        // Linear scan of the SDK's locally held groups; the loop stops at the first matching id.
        List<EMGroup> groupList = EMGroupManager.getInstance().getAllGroups();
        for (EMGroup temp : groupList) {
            if (temp.getGroupId().equals(group_id)) {
                isContain = true;
                break;
            }
        }
        // TextUtils.equals treats two nulls as equal, so a null inviter with a null stored user
        // name also skips the refresh.
        if (isContain
                && !TextUtils.equals(inviter, AccountInfoPrefs.getInstance(
                ApplicationManager.appContext).getChatUserName())) {
            eCalendar.runOnUiThread(new GroupInvitedRefreshTask(this, group_id));
        }
    }

    /**
     * Accepted and declined invitations need no UI change here.
     */
    @Override
    public void onInvitationAccpted(String groupId, String inviter,
                                    String reason) {

    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee,
                                     String reason) {

    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        // 刷新ui
        eCalendar.runOnUiThread(new UserRemovedRefreshTask(this, groupId));
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        // 群被解散
        // 刷新ui
        AppUtils.log("e", "ECalendar", "onGroupDestroy()->groupId:" + groupId + " groupName:"
                + groupName);
        eCalendar.runOnUiThread(new GroupDestroyedRefreshTask(this, groupId));
    }

    @Override
    public void onApplicationReceived(String groupId, String groupName,
                                      String applyer, String reason) {
        // 用户申请加入群聊

    }

    @Override
    public void onApplicationAccept(String groupId, String groupName,
                                    String accepter) {

    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName,
                                      String decliner, String reason) {

    }
}
