/*
 * Screen for entering an SMS or voice verification code for a phone number, configured by the
 * phone_num, succesful, mode_type and has_etouch_account extras. It runs a 60-second resend
 * countdown only when the code was sent, picks its title, button text and whether the password
 * section appears from the mode, and validates input on submit. Network work runs on separate
 * thread classes started from the async helpers, and handler is a VerifyCodeHandler bound to this
 * activity.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SynRegisterResultBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

import java.util.regex.Pattern;

public class VerifyCodeActivity extends EFragmentActivity implements View.OnClickListener {

	Activity context;
	String phoneNumber;
	LoginUtils loginUtils;
	UserSettings userSettings;
	AppSettings appSettings;
	SynRegisterResultBean registerResult;
	TwoButtonDialog confirmDialog;
	/**
	 * From the "succesful" extra; false means the first code was not sent, so resend is enabled
	 * immediately.
	 */
	private boolean isSuccessful = true;
	/**
	 * 1 and 2 select specific titles and send paths; any other value, including the default 0,
	 * uses the generic next-step texts.
	 */
	int modeType = 0;
	static int defaultMode = 1;
	/**
	 * Defaults to 1 when the extra is absent, which in mode 1 hides the password section.
	 */
	int hasEtouchAccount = 1; //1已有易通账号 0 没有易通账号

	private BaseButton backButton;
	private BaseTextView titleText;
	private BaseTextView phoneTipText;
	BaseEditText codeInput;
	BaseEditText passwordInput;
	private ImageView clearCodeButton;
	private ImageView clearPasswordButton;
	BaseButton sendCodeButton;
	private BaseButton submitButton;
	LinearLayout passwordLayout;
	/**
	 * Kept so onDestroy can cancel it; each resend click replaces it with a new 60-second timer.
	 */
	private VerifyCountDownTimer countDownTimer;
	LinearLayout voiceCodeLayout;
	LinearLayout loadingLayout;
	TwoButtonDialog voiceCallDialog;
	private LinearLayout hiddenLayout;

	Handler handler = new VerifyCodeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_verification_code);
		context = this;
		phoneNumber = getIntent().getStringExtra("phone_num");
		loginUtils = LoginUtils.getInstance(context);
		userSettings = UserSettings.getInstance(context);
		isSuccessful = getIntent().getBooleanExtra("succesful", true);
		modeType = getIntent().getIntExtra("mode_type", 0);
		hasEtouchAccount = getIntent().getIntExtra("has_etouch_account", 1);
		AppUtils.log("VerifyCodeActivity has_etouch_account=" + hasEtouchAccount);
		appSettings = AppSettings.getInstance(context);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops timer ticks from arriving after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void initViews() {
		backButton = (BaseButton) findViewById(R.id.backButton);
		phoneTipText = (BaseTextView) findViewById(R.id.txt_verification_code_tip);
		codeInput = (BaseEditText) findViewById(R.id.edt_verification_code);
		clearCodeButton = (ImageView) findViewById(R.id.img_clear_phone_number);
		passwordInput = (BaseEditText) findViewById(R.id.edt_password);
		clearPasswordButton = (ImageView) findViewById(R.id.img_clear_password);
		sendCodeButton = (BaseButton) findViewById(R.id.btn_send_verification_again);
		submitButton = (BaseButton) findViewById(R.id.btn_confirm);

		backButton.setOnClickListener(this);
		clearCodeButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		passwordLayout = (LinearLayout) findViewById(R.id.layout_password);
		voiceCodeLayout = (LinearLayout) findViewById(R.id.lay_voice_verify);
		voiceCodeLayout.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_root);

		hiddenLayout = (LinearLayout) findViewById(R.id.lay_verify_info);
		titleText = (BaseTextView) findViewById(R.id.txt_verification_code_title);

		// The tip is formatted only with a non-empty number; otherwise the layout's own text
		// remains.
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneTipText.setText(String.format(getString(R.string.sent_verification_code_tip), phoneNumber));
		}
		// 短信是否发送成功的界面展示
		if (isSuccessful) {
			// 60 seconds in total with a tick every second.
			countDownTimer = new VerifyCountDownTimer(this, 60 * 1000, 1000);
			countDownTimer.start();
		} else {
			sendCodeButton.setBackgroundResource(R.drawable.bg_blue_btn_selector);
			sendCodeButton.setText(getString(R.string.resend));
			sendCodeButton.setClickable(true);
		}
		//根据mode_type设置标题和按钮文字
		if (modeType == 1) {
			titleText.setText(getResources().getString(R.string.txt_change_cellPhoneNum));
			// Mode 1 with an existing account needs only the code; without one the password fields
			// are shown.
			if (hasEtouchAccount == 1) {//已有易通账号则隐藏输入框
				hiddenLayout.setVisibility(View.GONE);
			} else {
				hiddenLayout.setVisibility(View.VISIBLE);
			}
			submitButton.setText(getResources().getString(R.string.str_btn_confirm_change));
		} else if (modeType == 2) {
			titleText.setText(getResources().getString(R.string.str_shop_phone_number_modify));
			submitButton.setText(getResources().getString(R.string.str_shop_phone_number_modify_bind));
		} else {
			titleText.setText(getResources().getString(R.string.txt_change_cellPhoneNum));
			submitButton.setText(getResources().getString(R.string.btn_verification_next));
		}

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == clearCodeButton) {
			codeInput.setText("");
			codeInput.requestFocus();
		} else if (v == clearPasswordButton) {
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else if (v == sendCodeButton) {
			// Numbers that are not mobile numbers make the resend click do nothing. Mode 2 sends
			// through the reset-password code request instead of a plain resend.
			if (AppUtils.isPhoneNumber(phoneNumber)) {
				// The countdown starts right after the send thread is launched, regardless of what
				// that send returns.
				countDownTimer = new VerifyCountDownTimer(this, 60 * 1000, 1000);
				if (modeType == 2) {
					sendSmsCodeAsync("", "", phoneNumber, "sms");
				} else {
					sendCodeAsync("sms");
				}
				countDownTimer.start();
			}
		} else if (v == submitButton) {
			// Only mode 1 with an existing account skips the password; every other case checks
			// password emptiness, then format, then the code, and reports the first problem found.
			if (modeType == 1 && hasEtouchAccount == 1) {
				if (TextUtils.isEmpty(codeInput.getText().toString().trim())) { //空的验证码
					codeInput.requestFocus();
					showToast(getResources().getString(R.string.str_hint_vertifyCode));
				} else {
					verifyAsync(codeInput.getText().toString().trim());
				}
			} else {//手机注册或者关联易通账号
				if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {//空密码
					showToast(getResources().getString(R.string.null_password));
					passwordInput.requestFocus();
				} else if (!isValidPassword(passwordInput.getText().toString().trim())) {//错误的密码格式
					showToast(getResources().getString(R.string.invalid_password));
					passwordInput.requestFocus();
				} else if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {//空的验证码
					// Unlike the other checks, an empty code here does not move focus.
					showToast(getResources().getString(R.string.str_hint_vertifyCode));
				} else {
					verifyAsync(codeInput.getText().toString().trim());
				}
			}


		} else if (v == voiceCodeLayout) {
			// Voice codes follow the same mode split as SMS resends but start no countdown.
			if (modeType == 2) {
				sendSmsCodeAsync("", "", phoneNumber, "voice");
			} else {
				sendCodeAsync("voice");
			}
		}
	}

	private void verifyAsync(String verifyCode) {
		new CheckVerifyCodeThread(this).start();
	}

	final void resetPasswordAsync(String phone, String key, String password) {
		// ResetPasswordThread takes key before phone, a different order from this method's
		// parameters.
		new ResetPasswordThread(this, key, phone, password).start();
	}

	void bindPhoneAsync(String key, String phone, String password) {
		// BindPhoneThread takes phone, password, key, a different order from this method's
		// parameters.
		new BindPhoneThread(this, phone, password, key).start();
	}

	private void sendCodeAsync(String verifyType) {
		new ResendCodeThread(this, verifyType).start();
	}

	private void sendSmsCodeAsync(String userName, String email, String phone, String type) {
		new SendSmsCodeThread(this, userName, email, phone, type).start();
	}

	private boolean isValidPassword(String passwordString) {
		// 6 to 20 ASCII letters and digits, neither all digits nor all letters: "abc123" passes,
		// while "123456", "abcdef" and "ab_123" fail.
		Pattern mPattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
		return mPattern.matcher(passwordString).matches();
	}

	final void showToast(String text) {
		Toast mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, -20);
		mToast.show();
	}

	final void registerPhoneAsync() {
		new PhoneRegisterThread(this).start();
	}

	void uploadMenstrualCycleAsync(int menstruationDays, int menstrualCycle, String lastMenstrualDate) {
		new VerifyCodeUploadMenstrualCycleThread(this, menstruationDays, menstrualCycle, lastMenstrualDate).start();
	}
}
