package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.tools.health.MyRecordViewPager;

/** The community feeds on the home screen: recommended (tab 1) and following (tab 2). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	static ECalendar home() {
		return AppHost.start(ECalendar.class, Community.intent(ECalendar.class));
	}

	static Fragment tab(ECalendar home, int index) {
		MyRecordViewPager pager = Community.find(home.getWindow().getDecorView(), MyRecordViewPager.class);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
	}

	static List<String> contents(HotThreadFragment feed) {
		List<String> out = new ArrayList<String>();
		for (HotThreadTypeBean b : feed.threadList)
			if (b.item != null)
				out.add(b.item.content);
		return out;
	}

	static List<String> contents(ItemListFragment feed) {
		List<String> out = new ArrayList<String>();
		for (ItemBean b : feed.items)
			out.add(b.content);
		return out;
	}

	@Test
	public void followingFeedShowsThePostsOfFollowedUsers() throws Exception {
		String author = Community.login();
		String tag = "follow" + System.nanoTime();
		Community.post(tag);
		Community.login();
		new UserApi(Community.ctx()).setUserFollowed(author, false);
		ItemListFragment feed = (ItemListFragment) tab(home(), 2);
		Community.until(() -> contents(feed).contains(tag));
		assertTrue(AppHost.texts(feed.pullListView).contains(tag));
	}

	@Test
	public void signedOutTapsAskForLogin() throws Exception {
		Community.login();
		String tag = "out" + System.nanoTime();
		Community.post(tag);
		LoginUtils.getInstance(Community.ctx()).logout(Community.ctx());
		ECalendar home = home();
		HotThreadFragment hot = (HotThreadFragment) tab(home, 1);
		Community.until(() -> contents(hot).contains(tag));
		hot.refreshListView.findViewById(R.id.layout_t).performClick();
		assertEquals(RegistAndLoginActivity.class.getName(), Community.next(home));

		ItemListFragment following = (ItemListFragment) tab(home, 2);
		assertEquals(View.GONE, following.pullListView.getVisibility());
		following.loginButton.performClick();
		assertEquals(RegistAndLoginActivity.class.getName(), Community.next(home));
	}

}
