package cn.ralvitor.ecalendar.tools.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

/** Friends, follows and fans: the contact list with follow and unfollow; another user's list; user search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	static ListView rows(FriendContactsActivity screen) {
		return (ListView) screen.findViewById(R.id.gridView1).findViewById(android.R.id.list);
	}

	/** The follow button text of the row with this user. */
	static String button(ListView list, Chat user) {
		View row = list.getChildAt(GroupChatTest.index(list, user) - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(R.id.tv_sister)).getText().toString();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void ownContactsFollowBackAndUnfollow() throws Exception {
		Chat b = Chat.user(), a = Chat.user(), c = Chat.user();
		new UserApi(Chat.ctx()).setUserFollowed(a.uid, false);
		a.signIn();
		new UserApi(Chat.ctx()).setUserFollowed(b.uid, false);

		FriendContactsActivity mine = AppHost.start(FriendContactsActivity.class,
				new Intent(Chat.ctx(), FriendContactsActivity.class).putExtra("targetUid", a.uid));
		assertEquals(mine.getString(R.string.title_contacts), ((TextView) mine.findViewById(R.id.textView_title)).getText().toString());
		ListView list = rows(mine);
		// the cached list shows first; then the server's changes are merged in (message 8), which puts
		// the server's beans in the rows: the follow is tapped on the merged list, as a user sees it
		TestAccount.until(() -> list.getCount() == 2 && !mine.isLoadingData && !mine.handler.hasMessages(8));
		assertEquals(mine.getString(R.string.my_follow), button(list, b));
		assertEquals(mine.getString(R.string.follow), button(list, c));

		// following a fan makes the two friends
		AppHost.tap(list.getChildAt(GroupChatTest.index(list, c)).findViewById(R.id.re_sister));
		TestAccount.until(() -> mine.getString(R.string.mutual_follow).equals(button(list, c)));
		// unfollowing asks first and takes the user off the list
		AppHost.tap(list.getChildAt(GroupChatTest.index(list, b)).findViewById(R.id.re_sister));
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		TestAccount.until(() -> list.getCount() == 1);

		// c's list, as another user sees it: a is a friend of c
		FriendContactsActivity theirs = AppHost.start(FriendContactsActivity.class,
				new Intent(Chat.ctx(), FriendContactsActivity.class).putExtra("targetUid", c.uid));
		assertEquals(theirs.getString(R.string.title_follows), ((TextView) theirs.findViewById(R.id.textView_title)).getText().toString());
		TestAccount.until(() -> AppHost.texts(rows(theirs)).contains("用户" + a.uid));
		assertFalse(theirs.findViewById(R.id.rl_search).isShown());
		// her row's two counts each say what they count
		ListView their = rows(theirs);
		java.util.List<String> counts = AppHost.texts(their.getChildAt(GroupChatTest.index(their, a) - their.getFirstVisiblePosition())
				.findViewById(R.id.layout_num));
		assertTrue(counts.toString(), counts.size() == 4 && counts.get(0).equals("姐妹") && counts.get(2).equals("帖子"));

		// c's visitors: a has just opened c's page, and the row says when
		new UserApi(Chat.ctx()).getTargetUserInfo(c.uid);
		FriendContactsActivity visitors = AppHost.start(FriendContactsActivity.class,
				new Intent(Chat.ctx(), FriendContactsActivity.class).putExtra("targetUid", c.uid).putExtra("visit_type", 2));
		TestAccount.until(() -> AppHost.texts(rows(visitors)).containsAll(java.util.Arrays.asList("用户" + a.uid, "刚刚")));

		// a new fan reaches a's own list on a pull and on opening it: a updates it with the changes since its last sync
		Chat d = Chat.user();
		new UserApi(Chat.ctx()).setUserFollowed(a.uid, false);
		a.signIn();
		AppHost.pullDown(mine.findViewById(R.id.gridView1));
		TestAccount.until(() -> AppHost.texts(rows(mine)).contains("用户" + d.uid));
		FriendContactsActivity again = AppHost.start(FriendContactsActivity.class,
				new Intent(Chat.ctx(), FriendContactsActivity.class).putExtra("targetUid", a.uid));
		TestAccount.until(() -> AppHost.texts(rows(again)).contains("用户" + d.uid));
	}

	@Test
	public void userSearchFindsByNickAndOpensTheUser() throws Exception {
		Chat b = Chat.user();
		Chat.user();
		SearchUserActivity search = AppHost.start(SearchUserActivity.class, new Intent(Chat.ctx(), SearchUserActivity.class));
		ListView found = (ListView) search.findViewById(R.id.lv_search);
		// an empty key sends nothing
		AppHost.tap(search.findViewById(R.id.btn_search));
		AppHost.idle(300);
		assertEquals(0, found.getCount());
		((EditText) search.findViewById(R.id.et_search)).setText("没有这个人");
		AppHost.tap(search.findViewById(R.id.btn_search));
		TestAccount.until(() -> search.findViewById(R.id.ll_nodata).isShown());

		((EditText) search.findViewById(R.id.et_search)).setText("用户" + b.uid);
		AppHost.tap(search.findViewById(R.id.btn_search));
		TestAccount.until(() -> AppHost.texts(found).contains("用户" + b.uid));
		assertFalse(search.findViewById(R.id.ll_nodata).isShown());
		AppHost.tapItem(found, GroupChatTest.index(found, b));
		Intent open = AppHost.nextStarted(search);
		assertEquals(PersonalInformationActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(b.uid, open.getStringExtra("targetUid"));
	}
}
