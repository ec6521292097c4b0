/*
 * Signs a user in with an account name and password, or through Sina, QQ or WeChat authorization,
 * and pre-fills the account field before the form is shown. onCreate chooses the account to show,
 * then initViews wires the views and picks one of three layouts of the form. Clicks either open a
 * sub-activity for a result or start a background thread. onActivityResult turns each returned
 * request code into the next step, and background work reports back through handler messages.
 * WeChat is different: startWechatLogin sends the request out, and onResume resumes the login only
 * while the static wxLoginPending flag is set.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.sync.oauth.QqOAuth;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class RegistAndLoginActivity extends EActivity implements View.OnClickListener {
	BaseEditText passwordInput;
	EmailAutoCompleteTextView accountInput;
	ImageView clearPasswordButton;
	BaseButton loginButton;
	String account;
	String password;
	ProgressDialog progressDialog = null;
	ImageView clearAccountButton;
	private BaseTextView phoneRegisterView;
	private BaseTextView forgotPasswordView;
	SNSTokenManager snsTokenManager = null;
	private ImageView closeButton;
	private LoginLayout loginLayout;
	UserSettings userInfoManager;
	LinearLayout contentLayout;
	private BaseTextView qqLoginView, sinaLoginView, wxLoginView;
	LoginUtils loginUtils;

	private String intentUserName;
	private String lastUserName;

	LinearLayout thirdPartyLayout;

	boolean fromIntentUser = false;

	TwoButtonDialog restoreDialog;
	boolean isFromMy = false;
	private boolean isLoginFlag = false;
	boolean isFromMc = false;
	private String loginType = "";

	SynLoginBean loginBean;
	int screenHeight = 0;
	int loginAttempts = 0;
	AppSettings syncHelper;
	/**
	 * Given to loginLayout in onCreate; screenHeight is read from the default display in the same
	 * method.
	 */
	private IntResultListener loginLayoutListener = new LoginLayoutAdjuster(this);

	//微信登录标识
	public static boolean wxLoginPending = false;
	/**
	 * Receives message 1 when any sub-activity is cancelled and message 5 from loadMenstrualInfo.
	 */
	Handler handler = new RegistAndLoginHandler(this);

	TextWatcher accountWatcher = new AccountInputWatcher(this);
	TextWatcher passwordWatcher = new PasswordInputWatcher(this);

	void uploadMenstrualCycle(int menstruationDays, int menstrualCycle, String lastMenstrualDate) {
		new RegistAndLoginUploadMenstrualCycleThread(this, menstruationDays, menstrualCycle, lastMenstrualDate).start();
	}

	int retryCount = 0;

	/**
	 * Type codes used in this class: 1 for Sina, 2 for QQ and 5 for WeChat; the token and uid are
	 * passed through unchecked.
	 */
	void startThirdPartyLogin(int oauthType, String accessToken, String uid) {
		new OauthLoginThread(this, oauthType, accessToken, uid).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler gets message 1 on cancel whatever the request code was.
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.sendEmptyMessage(1);
		}

		if (resultCode == Activity.RESULT_OK) {
			// Codes 1 and 2 match the Sina and QQ OauthManagerActivity requests in onClick; the
			// token is read back from storage, not from data.
			if (requestCode == 1) {
				HashMap<String, String> swAccessToken = snsTokenManager.getToken(SNSTokenManager.EVTERIO);
				if (swAccessToken != null) {
					startThirdPartyLogin(1, swAccessToken.get("Sina_access_token"),
										 swAccessToken.get("Sina_uid"));
				}
			} else if (requestCode == 2) {
				QqOAuth qOAuth = QqOAuth.getInstance(getApplicationContext());
				if (qOAuth != null) {
					String qqAccessToken = qOAuth.getAccessToken();
					String qqOpenId = qOAuth.getOpenId();
					startThirdPartyLogin(2, qqAccessToken, qqOpenId);
				}
			} else if (requestCode == 3) {
				// Codes 3 and 4 only start their threads here, with no extras taken from data.
				new VeldeRioThread(this).start();
			} else if (requestCode == 4) {
				new CyviTraThread(this).start();
			} else if (requestCode == 5) {
				if (data != null) {
					String accountName = data.getStringExtra("userName");
					String password = data.getStringExtra("pwd");
					if (!TextUtils.isEmpty(accountName)) {
						accountInput.setText(accountName);
					}
					if (!TextUtils.isEmpty(password)) {
						passwordInput.setText(password);
					}
				} else {
					finish();
				}
			} else if (requestCode == 6) {
				if (data != null) {
					String userName = data.getStringExtra("phone");
					if (!TextUtils.isEmpty(userName)) {
						accountInput.setText(userName);
					}
				}
			}
		}

	}

	private void startAccountLogin(String userName, String pwd) {
		new SuishenLoginThread(this, userName, pwd).start();
	}

	void saveUserInfo(JSONObject jsonObj) {
		UserInfo.setUserInfoBeanToDB(getApplicationContext(), jsonObj.toString());
	}

	/**
	 * 这个方法是去填充控件
	 */
	private void initViews() {
		snsTokenManager = new SNSTokenManager(this);
		contentLayout = (LinearLayout) findViewById(R.id.ll_root);
		contentLayout.setOnClickListener(null);
		passwordInput = (BaseEditText) findViewById(R.id.et_password);
		accountInput = (EmailAutoCompleteTextView) findViewById(R.id.et_account);
		loginButton = (BaseButton) findViewById(R.id.button_login);
		forgotPasswordView = (BaseTextView) findViewById(R.id.tv_loss_password);
		closeButton = (ImageView) findViewById(R.id.iv_close);

		thirdPartyLayout = (LinearLayout) findViewById(R.id.ll_third_login);

		phoneRegisterView = (BaseTextView) findViewById(R.id.tv_phone_register);
		qqLoginView = (BaseTextView) findViewById(R.id.tv_qq_login);
		sinaLoginView = (BaseTextView) findViewById(R.id.tv_sina_login);
		wxLoginView = (BaseTextView) findViewById(R.id.tv_wx_login);
		qqLoginView.setOnClickListener(this);
		sinaLoginView.setOnClickListener(this);
		wxLoginView.setOnClickListener(this);
		clearAccountButton = (ImageView) findViewById(R.id.iv_clear_account);
		clearPasswordButton = (ImageView) findViewById(R.id.iv_clear_psw);

		accountInput.addTextChangedListener(accountWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);

		phoneRegisterView.setOnClickListener(this);

		loginButton.setOnClickListener(this);
		// The button starts unclickable and greyed out; the text watchers are the only code here
		// that can change that.
		loginButton.setClickable(false);
		loginButton.setTextColor(getResources().getColor(R.color.small_text_dark_normal2));
		forgotPasswordView.setOnClickListener(this);
		clearAccountButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// loginType comes from the intent and may be null, which TextUtils.isEmpty treats as
		// empty. Intent accounts equal to "1001" or "1002" fall through to the last branch, so
		// those values are shown as plain text with registration visible.
		if (!TextUtils.isEmpty(loginType)) {
			buildLoginSummary();
		} else if (fromIntentUser && !"1001".equals(account) && !"1002".equals(account)) {
			accountInput.setText(account);
			phoneRegisterView.setVisibility(View.GONE);
			buildLoginSummary();
		} else {
			phoneRegisterView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(account)) {
				accountInput.setText(account);
			} else {
				accountInput.setHint(R.string.login_account_hint);
			}
		}
		accountInput.initAdapter();
		accountInput.initListeners();
	}

	/**
	 * 这个方法是判断去获取信息
	 */
	private void buildLoginSummary() {
		StringBuffer summaryBuffer = new StringBuffer();
		// This local shadows the loginType field and is read from the stored user name instead.
		// "1001", "1002" and "1005" pick the Sina, QQ and WeChat labels and stored SNS info; any
		// other non-empty value is treated as a local account and copied into the account field.
		String loginType = userInfoManager.getUserName();
		String loginName = "";
		String loginMethodDesc = loginType;
		SNSTokenManager manager = new SNSTokenManager(getApplicationContext());
		String nickName = AccountInfoPrefs.getInstance(getApplicationContext()).getUserNick();
		boolean isLocalAccount = false;
		if (!TextUtils.isEmpty(loginType)) {
			if (loginType.equals("1001")) {
				loginMethodDesc = getString(R.string.txt_login_sina);
				String loginInfo = manager.getUerInfo(SNSTokenManager.EVTERIO);
				loginName = loginInfo;
			} else if (loginType.equals("1002")) {
				loginMethodDesc = getString(R.string.txt_login_qq);
				String loginInfo = manager.getUerInfo(SNSTokenManager.QQTOKEN);
				loginName = loginInfo;
			} else if (loginType.equals("1005")) {
				loginMethodDesc = getString(R.string.txt_login_wechat);
				String loginInfo = manager.getUerInfo(SNSTokenManager.WXTOKEN);
				loginName = loginInfo;
			} else {
				loginMethodDesc = getString(R.string.account);
				loginName = nickName;
				isLocalAccount = true;
				accountInput.setText(userInfoManager.getUserName());
			}
		}

		// Example: for a local account the text reads nickname, then ",  ", then the
		// current-account string, ". ", the login tip, the method label and the name in
		// parentheses.
		summaryBuffer.append(nickName)
		.append(",  ")
		.append(isLocalAccount ? getString(R.string.isCurrentSuishenAccount) : getString(R.string.isCurrentOtherAccount))
		.append(". ")
		.append(getString(R.string.loginWithTip))
		.append(loginMethodDesc)
		.append("  (")
		.append(loginName)
		.append(")");
	}

	@Override
	public void onClick(View view) {
		if (view == phoneRegisterView) {
			Intent intent = new Intent(RegistAndLoginActivity.this, PhoneRegistActivity.class);
			intent.putExtra("isFromMy", isFromMy);
			intent.putExtra("userName", accountInput.getText().toString().trim());
			startActivityForResult(intent, 5);
		} else if (view == forgotPasswordView) {
			Intent intent = new Intent(RegistAndLoginActivity.this, GetBackPswActivity.class);
			// The extra key here is "uesrName", not the "userName" key used for phone
			// registration.
			intent.putExtra("uesrName", accountInput.getText().toString().trim());
			startActivityForResult(intent, 6);
		} else if (loginButton == view) {

			// The values are stored in fields because attemptLogin reads account and password from
			// them, not from the views.
			account = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if ("".equals(account)) {
				showToast(getResources().getString(R.string.no_username));
				accountInput.requestFocus();
			} else if ("".equals(password)) {
				showToast(getResources().getString(R.string.no_pwd));
				passwordInput.requestFocus();
			} else {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only once both fields are non-empty, just before the
				// login starts.
				inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
				attemptLogin();
			}

		} else if (view == clearAccountButton) {
			accountInput.setText("");
		} else if (view == clearPasswordButton) {
			passwordInput.setText("");
		} else if (view == qqLoginView) {
			Intent intent = new Intent(this, OauthManagerActivity.class);
			intent.putExtra("oauthType", 2);
			startActivityForResult(intent, 2);
		} else if (view == sinaLoginView) {
			Intent intent = new Intent(this, OauthManagerActivity.class);
			intent.putExtra("oauthType", 1);
			startActivityForResult(intent, 1);
		} else if (view == wxLoginView) {
			startWechatLogin();
		} else if (view == closeButton) {
			close();
		}
	}

	void showToast(String str) {
		Toast toast = Toast.makeText(RegistAndLoginActivity.this, str, Toast.LENGTH_SHORT);
		// The toast is centred, with a y offset of -10.
		toast.setGravity(Gravity.CENTER, 0, -10);
		toast.show();
	}

	final void attemptLogin() {
		if (ApiClient.isNetworkAvailable(getApplicationContext())) {
			startAccountLogin(account, password);
		} else {
			showToast(getString(R.string.networkInvalidateAndCheck));
		}
	}

	/**
	 * The server call runs on the calling thread; the result is posted as message 5. obj holds the
	 * "data" object only when status is 1000. An empty response, a missing status, any other
	 * status or any exception all send message 5 with no obj.
	 */
	final void loadMenstrualInfo() {
		try {
			UserApi api = new UserApi(this);
			String json = api.getMenstrualInfo();
			AppUtils.log(json);
			if (!TextUtils.isEmpty(json)) {
				JSONObject obj = new JSONObject(json);
				if (obj.has("status")) {
					int status = obj.getInt("status");
					if (status == 1000) {
						JSONObject data = obj.getJSONObject("data");
						Message msg = handler.obtainMessage();
						msg.what = 5;
						msg.obj = data;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {
					handler.sendEmptyMessage(5);
				}
			} else {
				handler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
	}

	final void startAccountFetch() {
		new UserInfoFetchThread(this).start();
	}

	/**
	 * Takes the first account in array order whose type is "com.google" or "com.android.email". If
	 * there is none, account keeps its current value, which is null on a fresh start.
	 */
	private void findSystemAccount() {
		AccountManager manager = AccountManager.get(getApplicationContext());
		Account[] accounts = manager.getAccounts();
		if (accounts != null && accounts.length > 0) {
			for (int i = 0; i < accounts.length; i++) {
				if ("com.google".equals(accounts[i].type)) {
					account = accounts[i].name;
					break;
				} else if ("com.android.email".equals(accounts[i].type)) {
					account = accounts[i].name;
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The layout must be set before any findViewById call, including the ones in initViews.
		setContentView(R.layout.activity_login_sync);
		loginLayout = (LoginLayout) findViewById(R.id.ll_login_layout);
		loginLayout.setOnLoginLayout(loginLayoutListener);
		userInfoManager = UserSettings.getInstance(getApplicationContext());
		syncHelper = AppSettings.getInstance(getApplicationContext());
		loginUtils = LoginUtils.getInstance(getApplicationContext());
		intentUserName = getIntent().getStringExtra("userName");
		isLoginFlag = getIntent().getBooleanExtra("is_login", false);

		loginType = getIntent().getStringExtra("loginType");
		isFromMy = getIntent().getBooleanExtra("isFromMy", isFromMy);
		isFromMc = getIntent().getBooleanExtra("isFromMc", false);
		lastUserName = userInfoManager.getLastAccount();

		// The account is chosen in this order: the intent userName, then the stored getLastAccount
		// value, then a device account. Only the intent case sets fromIntentUser, which makes
		// initViews hide phone registration.
		if (!TextUtils.isEmpty(intentUserName)) {
			account = intentUserName;
			fromIntentUser = true;
		} else if (!TextUtils.isEmpty(lastUserName)) {
			account = lastUserName;
			fromIntentUser = false;
		} else {
			fromIntentUser = false;
			findSystemAccount();
		}
		// initViews must run after the account choice and after userInfoManager is set, because it
		// reads account and fromIntentUser, and buildLoginSummary uses userInfoManager.
		initViews();
		// Cleared so that a pending flag left by another instance does not trigger a WeChat login
		// on the first onResume.
		wxLoginPending = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		accountInput.hideSuggestions();
	}

	@Override
	protected void prepareDestroy() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		super.prepareDestroy();
	}

	public void startWechatLogin() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
		// If WeChat is not installed, no request is sent and the pending flag is cleared;
		// otherwise the app registers and sends a SendAuth request with scope "snsapi_userinfo".
		if (api.isWXAppInstalled()) {
			api.registerApp("WX_APP_ID_PLACEHOLDER");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "qweqweqwe";
			api.sendReq(req);

		} else {
			wxLoginPending = false;
			AppUtils.showToast(this, R.string.not_wechat);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wxLoginPending) {
			resumeWechatLogin();
		}
	}

	public void resumeWechatLogin() {
		//微信回调
		wxLoginPending = false;
		HashMap<String, String> wxAccessToken = snsTokenManager.getToken(SNSTokenManager.WXTOKEN);
		if (wxAccessToken != null) {
			startThirdPartyLogin(5, wxAccessToken.get("access_token"),
								 wxAccessToken.get("openid"));
		}
	}

	@Override
	public boolean isGotoSlideGuide() {
		return false;
	}
}
