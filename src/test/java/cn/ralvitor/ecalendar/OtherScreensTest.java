package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.androidapi.moreandabout.AboutActivity;
import cn.ralvitor.ecalendar.ladies.wxapi.WXEntryActivity;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.oauth.BindPrefs;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

/** The about screen, the WeChat callback screen and the older screens of this part. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	private <T extends Activity> T start(Class<T> cls) {
		return AppHost.start(cls, new Intent(ctx, cls));
	}

	@Test
	public void aboutFromSettingsShowsTheVersion() throws Exception {
		SettingsActivity settings = start(SettingsActivity.class);
		AppHost.tap(settings.findViewById(R.id.view_about));
		Activity about = AppHost.follow(AppHost.nextStarted(settings));
		assertTrue(about instanceof AboutActivity);
		String version = "v" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		assertEquals(version, ((TextView) about.findViewById(R.id.TextView_version)).getText().toString());
	}

	@Test
	public void weChatRepliesAreHandledAndCloseTheScreen() {
		// a share that went through marks WeChat bound
		ShareDialog.threadId = 0;
		ShareHelper.shareId = 0;
		WXEntryActivity entry = start(WXEntryActivity.class);
		entry.onResp(new GetMessageFromWX.Resp());
		assertEquals(entry.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(BindPrefs.getInstance(ctx).isWechatBound());
		assertTrue(entry.isFinishing());

		// a cancelled sign-in ends the pending WeChat login
		RegistAndLoginActivity.wxLoginPending = true;
		entry = start(WXEntryActivity.class);
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		entry.onResp(auth);
		assertFalse(RegistAndLoginActivity.wxLoginPending);
		assertEquals(entry.getString(R.string.user_cancel), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());

		// WeChat asking for content opens the search to pick it
		entry = start(WXEntryActivity.class);
		entry.onReq(new GetMessageFromWX.Req(null));
		assertEquals(SearchAllDataActivity.class.getName(), AppHost.nextStarted(entry).getComponent().getClassName());
		assertTrue(entry.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void olderScreensStart() {
		assertTrue(start(FirstSlideGuideActivity.class).findViewById(android.R.id.content) != null);
		IntroduceActivity intro = start(IntroduceActivity.class);
		// the user swipes left page by page to the last page, the one with the start button
		cn.ralvitor.ecalendar.view.CustomAdView pages = (cn.ralvitor.ecalendar.view.CustomAdView) intro.findViewById(R.id.adview);
		for (int page = 1; page < pages.getChildCount(); page++)
			StartChainTest.swipe(pages, 0.8f, 0.2f);
		assertEquals(pages.getChildCount() - 1, pages.currentPage);
		AppHost.tap(intro.findViewById(R.id.button_start));
		assertTrue(intro.isFinishing());
	}
}
