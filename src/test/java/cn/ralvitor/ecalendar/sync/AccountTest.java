package cn.ralvitor.ecalendar.sync;

import static cn.ralvitor.ecalendar.sync.TestAccount.toasted;
import static cn.ralvitor.ecalendar.sync.TestAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

/** Login, phone registration, forgotten password, binding a phone; the period settings merged at login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		AppHost.startServer();
		UserSettings.getInstance(ctx).setUid("");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private RegistAndLoginActivity loginScreen() {
		return AppHost.start(RegistAndLoginActivity.class, new Intent(ctx, RegistAndLoginActivity.class));
	}

	private static Activity next(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = AppHost.nextStarted(from)) != null);
		return AppHost.follow(next[0]);
	}

	@Test
	public void phoneRegistrationWithServerCode() throws Exception {
		String phone = TestAccount.newPhone();
		RegistAndLoginActivity login = loginScreen();
		AppHost.tap(login.findViewById(R.id.tv_phone_register));
		Activity reg = AppHost.follow(AppHost.nextStarted(login));
		type(reg, R.id.phone_input, phone);
		AppHost.tap(reg.findViewById(R.id.send_code_btn));
		VerifyCodeActivity verify = (VerifyCodeActivity) next(reg);
		String code = server.StubServer.lastCode(phone);
		assertNotNull(code);
		type(verify, R.id.edt_password, "abc123");
		type(verify, R.id.edt_verification_code, "000000".equals(code) ? "111111" : "000000");
		AppHost.tap(verify.findViewById(R.id.btn_confirm));
		until(() -> toasted(verify.getString(R.string.code_error)));
		type(verify, R.id.edt_verification_code, code);
		AppHost.tap(verify.findViewById(R.id.btn_confirm));
		until(() -> verify.isFinishing() && TestAccount.chatLoginsEnded() > 0);
		assertTrue(UserSettings.getInstance(ctx).getUid().length() > 0);
		assertEquals(phone, UserSettings.getInstance(ctx).getUserName());
	}

	@Test
	public void accountLoginRefusesWrongPasswordThenSignsInAndStartsSync() throws Exception {
		String phone = TestAccount.register(false);
		RegistAndLoginActivity login = loginScreen();
		// the account box comes first; the password box under it says what goes in it and hides it
		EditText password = (EditText) login.findViewById(R.id.et_password);
		assertTrue(cn.ralvitor.ecalendar.tools.Records.above(login.findViewById(R.id.et_account), password));
		assertEquals(login.getString(R.string.null_password), String.valueOf(password.getHint()));
		assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		type(login, R.id.et_account, phone);
		type(login, R.id.et_password, "wrong99");
		AppHost.tap(login.findViewById(R.id.button_login));
		until(() -> toasted(login.getString(R.string.wrong_username_or_pwd2)));
		assertEquals("", UserSettings.getInstance(ctx).getUid());
		type(login, R.id.et_password, "abc123");
		AppHost.tap(login.findViewById(R.id.button_login));
		until(() -> login.isFinishing() && TestAccount.chatLoginsEnded() > 0);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(UserSettings.getInstance(ctx).getUid().length() > 0);
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SynService.class.getName(), sync.getComponent().getClassName());
	}

	@Test
	public void loginMergesPeriodSettingsTheNewerWins() throws Exception {
		String phone = TestAccount.register(true);
		UserApi api = new UserApi(ctx);
		api.saveMenstrualCycle(6, 30, "2024-03-01");
		AppSettings local = AppSettings.getInstance(ctx);
		local.setPeriodDays(4);
		local.setCycleDays(25);
		local.setLastPeriodDate("2024-01-01");
		// the server's copy is newer: it replaces the local one
		local.setLastUpdateTime(1);
		logIn(phone);
		assertEquals(6, local.getPeriodDays());
		assertEquals(30, local.getCycleDays());
		assertEquals("2024-03-01", local.getLastPeriodDate());
		// the local copy is newer: it is uploaded
		local.setCycleDays(33);
		local.setLastUpdateTime(System.currentTimeMillis() + 60000);
		logIn(phone);
		until(() -> {
			try {
				return new JSONObject(api.getMenstrualInfo()).getJSONObject("data").getInt("average_menstrual_cycle") == 33;
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals(33, local.getCycleDays());
	}

	private void logIn(String phone) {
		RegistAndLoginActivity login = loginScreen();
		type(login, R.id.et_account, phone);
		type(login, R.id.et_password, "abc123");
		int ended = TestAccount.chatLoginsEnded();
		AppHost.tap(login.findViewById(R.id.button_login));
		until(() -> login.isFinishing() && TestAccount.chatLoginsEnded() > ended);
	}

	@Test
	public void forgotPasswordResetsItWithServerCode() throws Exception {
		String phone = TestAccount.register(false);
		RegistAndLoginActivity login = loginScreen();
		AppHost.tap(login.findViewById(R.id.tv_loss_password));
		Activity getBack = AppHost.follow(AppHost.nextStarted(login));
		// a number nobody registered is told so
		type(getBack, R.id.email_input, TestAccount.newPhone());
		AppHost.tap(getBack.findViewById(R.id.submit_btn));
		until(() -> toasted(getBack.getString(R.string.no_user)));
		type(getBack, R.id.email_input, phone);
		AppHost.tap(getBack.findViewById(R.id.submit_btn));
		VerifyCodeActivity verify = (VerifyCodeActivity) next(getBack);
		type(verify, R.id.edt_password, "new456");
		type(verify, R.id.edt_verification_code, server.StubServer.lastCode(phone));
		AppHost.tap(verify.findViewById(R.id.btn_confirm));
		until(verify::isFinishing);
		assertEquals(phone, shadowOf(verify).getResultIntent().getStringExtra("phone"));
		assertEquals("1005", LoginUtils.getInstance(ctx).loginWithSuishenAccount(phone, "abc123", 0).status);
		assertEquals("1000", LoginUtils.getInstance(ctx).loginWithSuishenAccount(phone, "new456", 0).status);
	}

	@Test
	public void bindPhoneMovesTheAccountToTheNewNumber() throws Exception {
		TestAccount.register(true);
		String phone = TestAccount.newPhone();
		Activity bind = AppHost.start(BindPhoneActivity.class, new Intent(ctx, BindPhoneActivity.class));
		type(bind, R.id.phone_input, phone);
		AppHost.tap(bind.findViewById(R.id.reg_confirm_btn));
		VerifyCodeActivity verify = (VerifyCodeActivity) next(bind);
		type(verify, R.id.edt_verification_code, server.StubServer.lastCode(phone));
		AppHost.tap(verify.findViewById(R.id.btn_confirm));
		until(verify::isFinishing);
		assertEquals(phone, AccountInfoPrefs.getInstance(ctx).getUserPhone());
		assertEquals("1000", LoginUtils.getInstance(ctx).loginWithSuishenAccount(phone, "abc123", 0).status);
	}
}
