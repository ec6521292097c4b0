/*
 * Account login screen. onCreate chooses a user name to prefill and initViews wires the buttons.
 * The login button checks that both fields are non-empty, hides the keyboard, checks the network
 * and starts AccountLoginThread, whose outcome goes to LoginHandler. The forgot button opens
 * GetBackPswActivity with the typed account. loadMenstrualInfo fetches cycle data through UserApi
 * and always answers with handler message 5, and uploadMenstrualCycle starts an upload thread.
 */
package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

import org.json.JSONObject;

public class LoginActivity extends EActivity implements View.OnClickListener {
	private BaseButton backButton;
	ImageView clearAccountButton;
	ImageView clearPasswordButton;
	EmailAutoCompleteTextView accountInput;
	BaseEditText passwordInput;
	private BaseButton forgetButton;
	private BaseButton loginButton;
	/**
	 * Set to this in onCreate before initViews, which passes it to UserSettings.getInstance and
	 * uses it as the toast and intent context.
	 */
	Activity activity;
	LinearLayout layout;
	TwoButtonDialog dialog;
	LoginUtils loginUtils;
	AppSettings syncHelper;

	UserSettings accountHelper;

	ProgressDialog progressDialog = null;
	boolean isFromMy = false;
	boolean isFromMc = false;
	private String loginType = "";
	private boolean userNameFromIntent = false;
	private String savedUser;
	private String intentUserName;
	private boolean isLogin = false;

	String lastLogin;
	SynLoginBean loginBean;
	String userName;

	Handler handler = new LoginHandler(this);

	private void initViews() {
		// Replaces the UserSettings instance that onCreate got with the application context, this
		// time obtained through the activity.
		accountHelper = UserSettings.getInstance(activity);
		loginUtils = LoginUtils.getInstance(getApplicationContext());
		syncHelper = AppSettings.getInstance(getApplicationContext());
		backButton = (BaseButton) findViewById(R.id.reg_back_btn);
		accountInput = (EmailAutoCompleteTextView) findViewById(R.id.account_input);
		clearAccountButton = (ImageView) findViewById(R.id.clear_btn);
		passwordInput = (BaseEditText) findViewById(R.id.password_input);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_psw);
		forgetButton = (BaseButton) findViewById(R.id.forget_psw_btn);
		loginButton = (BaseButton) findViewById(R.id.login_btn);

		backButton.setOnClickListener(this);
		clearAccountButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.ll_root);
		// On Android, setOnClickListener makes a view clickable even with a null listener, so the
		// root takes taps that reach it without acting on them.
		layout.setOnClickListener(null);
		// onCreate fills userName before this runs; when it stays empty the field is left blank.
		if (!TextUtils.isEmpty(userName)) {
			accountInput.setText(userName);
		}

	}

	/**
	 * Runs LoginUploadMenstrualCycleThread with the given period days, cycle and last date off the UI thread.
	 */
	final void uploadMenstrualCycle(int menstruationDays, int menstrualCycle, String lastMenstrualDate) {
		new LoginUploadMenstrualCycleThread(this, menstruationDays, menstrualCycle, lastMenstrualDate).start();
	}

	final void checkNetworkAndLogin(String account, String password) {
		// Without a network a toast is shown and no login thread starts.
		if (ApiClient.isNetworkAvailable(getApplicationContext())) {
			login(account, password);

		} else {
			AppUtils.showToast(activity, R.string.networkException);
		}
	}

	@SuppressWarnings("deprecation")
	private void loadSystemAccount() {
		AccountManager accountManager = AccountManager
				.get(getApplicationContext());
		Account[] accounts = accountManager.getAccounts();
		// Accounts are checked in array order and the first of either type wins. Example: an email
		// account listed before a Google one gives the email account's name. If none match,
		// userName stays unset.
		if (accounts != null && accounts.length > 0) {
			for (int i = 0; i < accounts.length; i++) {
				if ("com.google".equals(accounts[i].type)) {
					userName = accounts[i].name;
					break;
				} else if ("com.android.email".equals(accounts[i].type)) {
					userName = accounts[i].name;
					break;
				}
			}
		}
	}

	private void login(String account, String password) {
		// The login runs on the new thread and this method returns at once.
		new AccountLoginThread(this, account, password).start();

	}

	final void loadMenstrualInfo() {
		try {
			UserApi userApi = new UserApi(activity);
			String json = userApi.getMenstrualInfo();
			AppUtils.log(json);
			// Message 5 is sent in every outcome. Its obj is the data object when status is 1000,
			// and null on any other status, an empty reply or an exception, so the handler tells
			// the cases apart by obj.
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = new JSONObject(json);
				if (root.has("status") && root.getInt("status") == 1000) {
					JSONObject data = root.getJSONObject("data");
					Message message = handler.obtainMessage();
					message.what = 5;
					message.obj = data;
					handler.sendMessage(message); // 请求成功
             } else {
					handler.sendEmptyMessage(5);// 请求失败
             }
         } else {
				handler.sendEmptyMessage(5);
         }
      } catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
       }
   }

	@Override
	public boolean isUseGestureView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == clearAccountButton) {
			accountInput.setText("");
		} else if (v == clearPasswordButton) {
			passwordInput.setText("");

		} else if (v == forgetButton) {
			Intent getPswIntent = new Intent(activity,
					GetBackPswActivity.class);
			// The key is spelled uesrName, the same key GetBackPswActivity reads.
			getPswIntent.putExtra("uesrName", accountInput.getText().toString()
					.trim());
			startActivity(getPswIntent);
		} else if (v == loginButton) {
			String account = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// The account is checked first, so with both fields empty only the account field shows
			// the error; both fields use the same message shown in black.
			if ("".equals(account)) {
				accountInput
						.setError(Html
								.fromHtml("<font color=\"#000000\">"
										+ getResources().getString(
												R.string.user_pwd_not_null)
										+ "</font>"));
				accountInput.requestFocus();
				return;
			} else if ("".equals(password)) {
				passwordInput
						.setError(Html
								.fromHtml("<font color=\"#000000\">"
										+ getResources().getString(
												R.string.user_pwd_not_null)
										+ "</font>"));
				passwordInput.requestFocus();
				return;

			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
				checkNetworkAndLogin(account, password);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login2);
		activity = this;
		accountHelper = UserSettings.getInstance(getApplicationContext());

		// userName comes from the intent extra first, then the saved getLastAccount value, then a
		// system account.
		intentUserName = getIntent().getStringExtra("userName");
		isLogin = getIntent().getBooleanExtra("is_login", false);
		loginType = getIntent().getStringExtra("loginType");
		// isFromMy falls back to its field value, false, when the extra is absent.
		isFromMy = getIntent().getBooleanExtra("isFromMy", isFromMy);
		isFromMc = getIntent().getBooleanExtra("isFromMc", false);
		savedUser = accountHelper.getLastAccount();
		if (!TextUtils.isEmpty(intentUserName)) {
			userName = intentUserName;
			userNameFromIntent = true;
		} else if (!TextUtils.isEmpty(savedUser)) {
			userName = savedUser;
			userNameFromIntent = false;
		} else {
			userNameFromIntent = false;
			loadSystemAccount();
		}
		// initViews must follow the user name choice because it writes userName into the account
		// field.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
