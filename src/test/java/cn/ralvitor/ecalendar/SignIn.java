package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

/** Registers a phone account on the server stand-in and signs in with it, through the app's own calls. */
final class SignIn {
	private SignIn() {
	}

	static void newAccount(String phone) {
		Context ctx = RuntimeEnvironment.getApplication();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("usr", EcalendarLib.getInstance().doTheEncrypt(ctx, phone, 1));
		params.put("type", "sms");
		ApiClient.getInstance(ctx).requestApi(UrlConstants.verifyCodeUrl, params);
		LoginUtils login = LoginUtils.getInstance(ctx);
		login.register(ctx, phone, "abc123", server.StubServer.lastCode(phone));
		assertEquals("1000", login.loginWithSuishenAccount(phone, "abc123", 0).status);
	}
}
