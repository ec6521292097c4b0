package cn.ralvitor.ecalendar.tools.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.FriendConversationBean;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChoiceGroupActivity;
import cn.ralvitor.ecalendar.tools.chat.adapter.ChatConversationAdapter;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the chat a message, thread, picture or user card goes to: one of the user's conversations,
 * or a new one through ChoiceGroupActivity. This screen's extras (forward_msg_id, or title, cover,
 * go, type, isThread, user_info, isContact) go on to ChatActivity, which sends it.
 */
public class ChatHistoryActivity extends EActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final List<String> SYSTEM_USERS = Arrays.asList("fladmin", "recomadmin", "cmadmin", "faadmin", "admin", ChattingUtil.FILTER_USER);
	private final List<FriendConversationBean> chats = new ArrayList<FriendConversationBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_history);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_new_contact).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_chat_list);
		loadChats();
		listView.setAdapter(new ChatConversationAdapter(this, chats));
		listView.setOnItemClickListener(this);
	}

	/** The conversations with messages, other than the system ones, with their user or group names. */
	private void loadChats() {
		List<ChatGroupListItemBean> groups = ChattingUtil.getInstance().readCacheChatGroupList();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			EMMessage last = conversation.getLastMessage();
			if (last == null || SYSTEM_USERS.contains(conversation.getUserName())) {
				continue;
			}
			FriendConversationBean bean = new FriendConversationBean();
			bean.mEMConversation = conversation;
			bean.hx_id = conversation.getUserName();
			if (conversation.isGroup()) {
				for (ChatGroupListItemBean group : groups) {
					if (TextUtils.equals(group.group_id, bean.hx_id)) {
						bean.mChatGroupListItemBean = group;
					}
				}
			} else {
				FriendContactBean contact = ChattingUtil.getInstance().checkNickAndDown(bean.hx_id);
				if (contact != null) {
					bean.nick_name = contact.nick_name;
					bean.avatar = contact.avatar;
				} else if (last.direct == EMMessage.Direct.RECEIVE) {
					try {
						JSONObject userInfo = new JSONObject(last.getStringAttribute("user_info", ""));
						bean.nick_name = userInfo.optString("nick");
						bean.avatar = userInfo.optString("avatar");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			chats.add(bean);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FriendConversationBean bean = chats.get(position);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtras(getIntent());
		intent.putExtra("userId", bean.hx_id);
		if (bean.mEMConversation.isGroup()) {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("nick", bean.mChatGroupListItemBean == null ? "" : bean.mChatGroupListItemBean.group_name);
		} else {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
			intent.putExtra("nick", bean.nick_name);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_new_contact) {
			startActivity(new Intent(this, ChoiceGroupActivity.class).putExtras(getIntent()));
		}
		finish();
	}
}
