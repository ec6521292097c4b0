package cn.ralvitor.ecalendar.tools.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatGroupsActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChoiceGroupActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.GroupDetailsActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/** Group chats: created from the contact picker, renamed, members added and removed, left, broken up. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	@Test
	public void groupIsCreatedRenamedChangedAndLeft() throws Exception {
		Chat b = Chat.user(), c = Chat.user(), d = Chat.user(), a = Chat.user();
		UserApi api = new UserApi(Chat.ctx());
		for (Chat x : new Chat[] { b, c, d })
			api.setUserFollowed(x.uid, false);
		ChoiceGroupActivity choice = AppHost.start(ChoiceGroupActivity.class, new Intent(Chat.ctx(), ChoiceGroupActivity.class));
		ListView contacts = (ListView) choice.findViewById(R.id.lv_chat_list);
		TestAccount.until(() -> contacts.getCount() == 4);
		pick(contacts, b, c);
		TextView ok = (TextView) choice.findViewById(R.id.btn_ok);
		assertEquals(choice.getString(R.string.group_chat) + "(2)", ok.getText().toString());
		// a new user may not start a group yet
		ApplicationManager.debugEnabled = true; // the server's open_rule turns the level rule on
		AppHost.tap(ok);
		assertEquals(choice.getString(R.string.wifi_off_close_lbs), ShadowToast.getTextOfLatestToast());
		AppUtils.setUserLevel(2);
		AppHost.tap(ok);
		TestAccount.until(choice::isFinishing);
		Intent open = AppHost.nextStarted(choice);
		assertEquals(2, open.getIntExtra("chatType", 0));
		String groupId = open.getStringExtra("userId");
		ChatActivity chat = (ChatActivity) AppHost.follow(open);
		String title = ((TextView) chat.findViewById(R.id.tv_title)).getText().toString();
		assertTrue(title, title.contains("用户" + b.uid + ",") && title.contains("用户" + c.uid + ","));
		ChatTest.send(chat, "大家好");
		EMMessage sent = EMChatManager.getInstance().getConversation(groupId).getLastMessage();
		TestAccount.until(() -> sent.status == EMMessage.Status.SUCCESS);
		assertTrue(EMChatManager.getInstance().getConversation(groupId).isGroup());

		AppHost.tap(chat.findViewById(R.id.btn_details));
		GroupDetailsActivity details = (GroupDetailsActivity) AppHost.follow(AppHost.nextStarted(chat));
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		// three members, the add cell and the owner's delete cell
		TestAccount.until(() -> grid.getCount() == 5);
		assertTrue(details.findViewById(R.id.btn_exitdelete_grp).isShown());

		AppHost.tap(details.findViewById(R.id.modify_group_name));
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.et_content)).setText("姐妹群");
		AppHost.tap(rename.findViewById(R.id.btn_ok));
		TextView name = (TextView) details.findViewById(R.id.group_name_tv);
		TestAccount.until(() -> "姐妹群".equals(name.getText().toString()));

		AppHost.tap(cell(grid, 3).findViewById(R.id.ib_avatar));
		Intent add = AppHost.nextStarted(details);
		Activity picker = AppHost.follow(add);
		ListView all = (ListView) picker.findViewById(R.id.list);
		AppHost.tapItem(all, index(all, d));
		AppHost.tap(picker.findViewById(R.id.btn_save));
		shadowOf(details).receiveResult(add, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TestAccount.until(() -> grid.getCount() == 6);

		// delete mode, then tap c
		AppHost.tap(cell(grid, 5).findViewById(R.id.ib_avatar));
		AppHost.idle(100);
		int cAt = -1;
		for (int i = 0; i < 4; i++)
			if (c.uid.equals(((FriendContactBean) grid.getItemAtPosition(i)).uid))
				cAt = i;
		AppHost.tap(cell(grid, cAt).findViewById(R.id.iv_avatar));
		TestAccount.until(() -> grid.getCount() == 5);

		// b sees the renamed group in the group list and leaves it
		b.signIn();
		ChatGroupsActivity groups = AppHost.start(ChatGroupsActivity.class, new Intent(Chat.ctx(), ChatGroupsActivity.class));
		ListView groupList = (ListView) groups.findViewById(R.id.rListView).findViewById(android.R.id.list);
		TestAccount.until(() -> AppHost.texts(groupList).contains("姐妹群"));
		// the title names the list of her groups, not the button that starts one
		List<String> seen = AppHost.texts(groups.getWindow().getDecorView());
		assertTrue(seen.toString(), seen.contains("我的群聊") && !seen.contains("发起群聊"));
		ChatActivity bChat = groupChat(groupId);
		GroupDetailsActivity mine = details(bChat);
		GridView mates = (GridView) mine.findViewById(R.id.gridview);
		TestAccount.until(() -> mates.getCount() == 4 && mine.findViewById(R.id.btn_exit_grp).isShown());
		List<String> names = AppHost.texts(mates);
		assertTrue(names.toString(), names.contains("用户" + d.uid) && !names.contains("用户" + c.uid));
		confirm(mine, R.id.btn_exit_grp);
		TestAccount.until(() -> shadowOf(mine).getResultCode() == Activity.RESULT_OK
				&& !EMChatManager.getInstance().getAllConversations().containsKey(groupId) && bChat.isFinishing());
		String dissolved = bChat.getString(R.string.group_dessolve);
		assertFalse(ShadowToast.showedToast(dissolved));
		ChatGroupsActivity after = AppHost.start(ChatGroupsActivity.class, new Intent(Chat.ctx(), ChatGroupsActivity.class));
		AppHost.idle(1000);
		assertFalse(AppHost.texts(after.findViewById(R.id.rListView)).contains("姐妹群"));

		// d has the group list open when the owner breaks the group up
		d.signIn();
		ChatGroupsActivity dGroups = AppHost.start(ChatGroupsActivity.class, new Intent(Chat.ctx(), ChatGroupsActivity.class));
		ListView dList = (ListView) dGroups.findViewById(R.id.rListView).findViewById(android.R.id.list);
		TestAccount.until(() -> AppHost.texts(dList).contains("姐妹群"));
		a.signIn();
		ChatActivity aChat = groupChat(groupId);
		GroupDetailsActivity owned = details(aChat);
		TestAccount.until(() -> owned.findViewById(R.id.btn_exitdelete_grp).isShown());
		confirm(owned, R.id.btn_exitdelete_grp);
		TestAccount.until(() -> aChat.isFinishing());
		assertTrue(ShadowToast.showedToast(dissolved));
		// d no longer sees it on reopening the list nor on pulling the open one
		d.signIn();
		ChatGroupsActivity dAgain = AppHost.start(ChatGroupsActivity.class, new Intent(Chat.ctx(), ChatGroupsActivity.class));
		TestAccount.until(() -> dAgain.findViewById(R.id.ll_nodata).isShown());
		assertFalse(AppHost.texts(dAgain.findViewById(R.id.rListView)).contains("姐妹群"));
		AppHost.pullDown(dList);
		TestAccount.until(() -> !AppHost.texts(dList).contains("姐妹群"));
	}

	@Test
	public void aContactTickedInASearchStaysWithThatContact() throws Exception {
		Chat b = Chat.user(), c = Chat.user(), a = Chat.user();
		UserApi api = new UserApi(Chat.ctx());
		for (Chat x : new Chat[] { b, c })
			api.setUserFollowed(x.uid, false);
		ChoiceGroupActivity choice = AppHost.start(ChoiceGroupActivity.class, new Intent(Chat.ctx(), ChoiceGroupActivity.class));
		ListView contacts = (ListView) choice.findViewById(R.id.lv_chat_list);
		TestAccount.until(() -> contacts.getCount() == 3);
		Activity picker = AppHost.start(GroupPickContactsActivity.class, new Intent(Chat.ctx(), GroupPickContactsActivity.class)
				.putExtra("groupId", "g1").putExtra("members", "[]"));
		ListView all = (ListView) picker.findViewById(R.id.list);
		// the contact listed second is searched for, ticked, and the search cleared
		Chat second = index(all, b) > index(all, c) ? b : c;
		EditText search = (EditText) picker.findViewById(R.id.et_search);
		search.setText("用户" + second.uid);
		assertEquals(1, all.getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount());
		AppHost.tapItem(all, index(all, second));
		search.setText("");
		AppUtils.setUserLevel(2);
		AppHost.tap(picker.findViewById(R.id.btn_save));
		org.json.JSONArray added = new org.json.JSONArray(shadowOf(picker).getResultIntent().getStringExtra("new_members"));
		assertEquals(added.toString(), 1, added.length());
		assertEquals(second.uid, added.getJSONObject(0).getString("uid"));
	}

	private static ChatActivity groupChat(String groupId) {
		return AppHost.start(ChatActivity.class, new Intent(Chat.ctx(), ChatActivity.class).putExtra("chatType", 2).putExtra("userId", groupId));
	}

	private static GroupDetailsActivity details(ChatActivity chat) throws Exception {
		AppHost.tap(chat.findViewById(R.id.btn_details));
		return (GroupDetailsActivity) AppHost.follow(AppHost.nextStarted(chat));
	}

	/** Taps the leave or break-up button and confirms it in the dialog it opens. */
	private static void confirm(GroupDetailsActivity details, int button) throws Exception {
		AppHost.tap(details.findViewById(button));
		Intent ask = AppHost.nextStarted(details);
		Activity dialog = AppHost.follow(ask);
		AppHost.tap(dialog.findViewById(R.id.btn_exit));
		shadowOf(details).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
	}

	/** Ticks these users' rows in the contact picker (row 0 is the header). */
	private static void pick(ListView contacts, Chat... users) {
		for (Chat u : users)
			AppHost.tapItem(contacts, index(contacts, u));
	}

	static int index(AbsListView list, Chat user) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof FriendContactBean
					&& user.uid.equals(((FriendContactBean) list.getItemAtPosition(i)).uid))
				return i;
		throw new AssertionError(user.uid + " not listed");
	}

	private static android.view.View cell(GridView grid, int position) {
		AppHost.idle(100);
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}
}
