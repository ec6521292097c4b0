package cn.ralvitor.ecalendar.tools.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendConversationBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatConversationAdapter extends CacheOnlyAdapter {

    private static final String TAG = "ChatAllHistoryAdapter";

    private List<FriendConversationBean> FriendConversationBeans;

    private LayoutInflater inflater;

    private Context mCtx;

    private List<String> noRemindGroups;
    private List<String> noRemindFriends;

    public ChatConversationAdapter(Context ctx, List<FriendConversationBean> FriendConversationBeans) {
        mCtx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.FriendConversationBeans = FriendConversationBeans;
    }

    /**
     * 获取消息摘要
     */
    private String getMessageDigest(EMMessage message) {
        String digest = "";
        if (message != null) {
            EMMessage.Type type = message.getType();
            if (type == EMMessage.Type.TXT) {
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
            }
        }
        return digest;
    }

    @Override
    public int getCount() {
        return FriendConversationBeans.size();
    }

    public List<FriendConversationBean> getFriendConversationBeans() {
        return FriendConversationBeans;
    }

    @Override
    public Object getItem(int position) {
        return FriendConversationBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.conversation_list_row, null);
            holder.name = (BaseTextView) convertView.findViewById(R.id.name);
            holder.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
            holder.unreadLabel = (BaseTextView) convertView.findViewById(R.id.unread_msg_number);
            holder.iv_notip = (ImageView) convertView.findViewById(R.id.iv_notip);
            holder.message = (BaseTextView) convertView.findViewById(R.id.message);
            holder.time = (BaseTextView) convertView.findViewById(R.id.time);
            holder.avatar = (ETNetworkImageView) convertView.findViewById(R.id.avatar);
            holder.avatar.setDisplayMode(ImageShape.ROUNDED);
            holder.msgState = convertView.findViewById(R.id.msg_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FriendConversationBean mFriendConversationBean = (FriendConversationBean) getItem(position);

        EMConversation mEMConversation = mFriendConversationBean.mEMConversation;
        ChatGroupListItemBean mChatGroupListItemBean = mFriendConversationBean.mChatGroupListItemBean;

        String userName = "";
        String avatar = "";
        String hxId = "";
        if (mFriendConversationBean.user_group == 1) {
            holder.iv_renzheng.setVisibility(View.VISIBLE);
        } else {
            holder.iv_renzheng.setVisibility(View.GONE);
        }

        if (mEMConversation.isGroup()) {

            if (mChatGroupListItemBean != null) {
                userName = mChatGroupListItemBean.group_name;
                hxId = mChatGroupListItemBean.group_id;
                avatar = mChatGroupListItemBean.img_path;
            }

            if (!TextUtils.isEmpty(userName)) {

                if (userName.length() > 20) {
                    userName = userName.substring(0, 20) + "...";
                }

            } else {

                userName = mEMConversation.getUserName();

                if (mEMConversation.getLastMessage() != null) {
                    String groupInfo = mEMConversation.getLastMessage().getStringAttribute("group_info", "");
                    if (!TextUtils.isEmpty(groupInfo)) {
                        try {
                            JSONObject groupInfoObj = new JSONObject(groupInfo);
                            userName = groupInfoObj.getString("nick");
                            avatar = groupInfoObj.getString("avatar");
                        } catch (JSONException e) {
                            AppUtils.log("e", TAG, "解析最后一条分组信息异常！！" + groupInfo);
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.log("e", TAG, "解析最后一条分组信息异常！！<group_info空>");
                    }
                }
            }
            holder.avatar.setImageUrl(avatar, R.drawable.default_avatar28);
            holder.name.setTextColor(mCtx.getResources().getColor(R.color.c_3));
        } else {
            userName = mFriendConversationBean.nick_name;

            if (mFriendConversationBean.sysmessage_type == FriendConversationBean.SysMessage_type.FOLLOWTA) {
                holder.avatar.setImageUrl("", R.drawable.icon_newattention);
                holder.name.setTextColor(mCtx.getResources().getColor(R.color.c13));
            } else if (mFriendConversationBean.sysmessage_type == FriendConversationBean.SysMessage_type.COMMEND) {
                holder.avatar.setImageUrl("", R.drawable.icon_newdiscussed);
                holder.name.setTextColor(mCtx.getResources().getColor(R.color.c13));
            } else if (mFriendConversationBean.sysmessage_type == FriendConversationBean.SysMessage_type.COMMENT) {
                holder.avatar.setImageUrl("", R.drawable.icon_newcomment);
                holder.name.setTextColor(mCtx.getResources().getColor(R.color.c13));
            } else if (mFriendConversationBean.sysmessage_type == FriendConversationBean.SysMessage_type.FAVORITE) {
                holder.avatar.setImageUrl("", R.drawable.icon_newcollect);
                holder.name.setTextColor(mCtx.getResources().getColor(R.color.c13));
            } else if (mFriendConversationBean.sysmessage_type == FriendConversationBean.SysMessage_type.MEILIADMIN) {
                holder.avatar.setImageUrl("", R.drawable.icon_news_message);
                holder.name.setTextColor(mCtx.getResources().getColor(R.color.c13));
            } else if (mFriendConversationBean.sysmessage_type == FriendConversationBean.SysMessage_type.FILTER) {
                holder.avatar.setImageUrl("", R.drawable.icon_newsystem);
                holder.name.setTextColor(mCtx.getResources().getColor(R.color.c13));
            } else {
                holder.name.setTextColor(mCtx.getResources().getColor(R.color.c_3));
                holder.avatar.setImageUrl(mFriendConversationBean.avatar, R.drawable.default_avatar);
            }
        }
        holder.name.setText(userName);

        // 消息免打扰标记
        List<String> noTipIds = null;
        if (mEMConversation.isGroup()) {
            noTipIds = noRemindGroups;
        } else {
            noTipIds = noRemindFriends;
            hxId = mFriendConversationBean.hx_id;
        }
        if (noTipIds != null) {
            if (noTipIds.contains(hxId))
                holder.iv_notip.setVisibility(View.VISIBLE);
            else
                holder.iv_notip.setVisibility(View.GONE);
        } else {
            holder.iv_notip.setVisibility(View.GONE);
        }

        if (mEMConversation.getUnreadMsgCount() > 0) {

            // 显示与此用户的消息未读数
            String unreadNum = String.valueOf(mEMConversation.getUnreadMsgCount());
            if (!mEMConversation.isGroup() && mEMConversation.getUnreadMsgCount() > 99) {
                unreadNum = "99+";
            }
            holder.unreadLabel.setText(unreadNum);
            holder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            holder.unreadLabel.setVisibility(View.INVISIBLE);
        }

        // 把最后一条消息的内容作为item的message内容
        EMMessage lastMessage = mEMConversation.getLastMessage();
        if (lastMessage != null) {
            holder.message.setText(getMessageDigest(lastMessage));
            holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

            if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                holder.msgState.setVisibility(View.VISIBLE);
            } else {
                holder.msgState.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setNoRemindFriends(List<String> noRemindFriends) {
        this.noRemindFriends = noRemindFriends;
    }

    public void setNoRemindGroups(List<String> noRemindGroups) {
        this.noRemindGroups = noRemindGroups;
    }

    private static class ViewHolder {
        ETNetworkImageView avatar;
        BaseTextView unreadLabel;
        BaseTextView name;
        ImageView iv_renzheng;
        ImageView iv_notip;
        BaseTextView message;
        BaseTextView time;
        View msgState;
    }

}
