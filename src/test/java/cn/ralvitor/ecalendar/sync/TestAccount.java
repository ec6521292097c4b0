package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

/** Accounts on the server stand-in for the P3 tests, made through the app's own calls; and bounded waiting. */
public final class TestAccount {
	private static long seq = System.nanoTime() % 100000000L;

	private TestAccount() {
	}

	public static String newPhone() {
		return "137" + String.format("%08d", ++seq % 100000000L);
	}

	/** Registers phone with password abc123 (SMS code from the server stand-in); signs in when signIn. */
	public static String register(boolean signIn) {
		Context ctx = RuntimeEnvironment.getApplication();
		String phone = newPhone();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("usr", EcalendarLib.getInstance().doTheEncrypt(ctx, phone, 1));
		params.put("type", "sms");
		ApiClient.getInstance(ctx).requestApi(UrlConstants.verifyCodeUrl, params);
		LoginUtils login = LoginUtils.getInstance(ctx);
		assertEquals("1000", login.register(ctx, phone, "abc123", server.StubServer.lastCode(phone)).status);
		if (signIn)
			assertEquals("1000", login.loginWithSuishenAccount(phone, "abc123", 0).status);
		return phone;
	}

	/**
	 * How many of the app's chat sign-ins have ended in this test: each ends by broadcasting
	 * CN_ETOUCH_CHAT_CHANGED or CN_ETOUCH_CHAT_error, its last step. A test waits for the sign-ins it
	 * starts, so that none ends on a worker thread after the test.
	 */
	public static int chatLoginsEnded() {
		int n = 0;
		for (Intent i : new ArrayList<>(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()))
			if (i.getAction().startsWith("CN_ETOUCH_CHAT_"))
				n++;
		return n;
	}

	/**
	 * Runs the main looper until done holds (at most 10 s of real time, as replies come from real
	 * threads). A condition that meets a null (a list not there until its first page arrives) means
	 * "not yet".
	 */
	public static void until(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			try {
				if (done.getAsBoolean())
					return;
			} catch (NullPointerException notYet) {
				// not yet
			}
			AppHost.idle(100);
		}
		fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	public static boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}
}
