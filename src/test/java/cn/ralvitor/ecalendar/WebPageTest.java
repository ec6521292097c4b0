package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;

/** WebViewActivity: the page of its webUrl extra under its title, refresh, the login bar. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	private static final String PAGE = "http://www.app.example/page.html";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		AppHost.startServer();
		// the account singleton outlives a test
		UserSettings.getInstance(ctx).setUid("");
	}

	private WebViewActivity open(int requireUserid) {
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("webUrl", PAGE);
		intent.putExtra("webTitle", "美丽活动");
		intent.putExtra("requireUserid", requireUserid);
		return AppHost.start(WebViewActivity.class, intent);
	}

	private static ShadowWebView web(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView1));
	}

	@Test
	public void opensUrlUnderTitleAndRefreshRetriesAFailedPage() {
		WebViewActivity page = open(0);
		assertEquals("美丽活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(PAGE, web(page).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.layout_login).getVisibility());

		AppHost.tap(page.findViewById(R.id.btn_refresh_web));
		assertEquals(1, web(page).getReloadInvocations());
		// a failed load shows the bundled error page; refresh loads the failed address again
		web(page).getWebViewClient().onReceivedError(page.webView, -2, "host lookup", PAGE);
		assertEquals("file:///android_asset/error.html", web(page).getLastLoadedUrl());
		// the error page finishes loading, which makes refresh tappable again
		web(page).getWebChromeClient().onProgressChanged(page.webView, 100);
		AppHost.idle(100);
		AppHost.tap(page.findViewById(R.id.btn_refresh_web));
		assertEquals(PAGE, web(page).getLastLoadedUrl());
		// an APK link goes to the system
		web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://www.app.example/a.apk");
		assertEquals(Intent.ACTION_VIEW, AppHost.nextStarted(page).getAction());
	}

	@Test
	public void pageNeedingTheUserOffersLoginAndReopensSignedIn() {
		WebViewActivity page = open(1);
		View loginBar = page.findViewById(R.id.layout_login);
		assertEquals(View.VISIBLE, loginBar.getVisibility());
		assertEquals(PAGE, web(page).getLastLoadedUrl());
		AppHost.tap(loginBar);
		ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(RegistAndLoginActivity.class.getName(), login.intent.getComponent().getClassName());

		SignIn.newAccount("13900000301");
		UserSettings user = UserSettings.getInstance(ctx);
		shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, loginBar.getVisibility());
		String url = web(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(PAGE + "?") && url.contains("uid=" + user.getUid())
				&& url.contains("auth_token=" + user.getSecret()));
	}
}
