/*
 * Registration screen where the user enters a phone number. Click handling, text watching and
 * message handling live in PhoneRegistClickListener, RegistTextWatcher and PhoneRegistHandler,
 * each built with this activity at field initialization. startPhoneCheck runs SendRegistSmsThread.
 * When the userName and pwd extras are present, initViews posts handler messages 1 and 3. A result
 * from request 100 closes this screen with RESULT_OK.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册时填写手机号的activity
 *
 */
public class PhoneRegistActivity extends EActivity {
	ImageView clearButton;
	BaseEditText phoneInput;
	BaseButton nextButton;
	BaseButton sendCodeButton;
	LinearLayout layout;
	BaseTextView agreementText;
	/**
	 * Holds the application context set in onCreate, which is also used to get UserSettings.
	 */
	Context context;
	String userName;
	private String pwd;
	private UserSettings accountHelper;
	private boolean isFromMy = false;
	SNSTokenManager tokenManager = null;

	View.OnClickListener clickListener = new PhoneRegistClickListener(this);

	TextWatcher textWatcher = new RegistTextWatcher(this);

	Handler handler = new PhoneRegistHandler(this);

	private void initViews() {
		tokenManager = new SNSTokenManager(this);

		phoneInput = (BaseEditText) findViewById(R.id.phone_input);
		clearButton = (ImageView) findViewById(R.id.phone_clear_btn);
		clearButton.setOnClickListener(clickListener);
		nextButton = (BaseButton) findViewById(R.id.reg_back_btn);
		agreementText = (BaseTextView) findViewById(R.id.agreement_content);
		sendCodeButton = (BaseButton) findViewById(R.id.send_code_btn);

		nextButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		sendCodeButton.setOnClickListener(clickListener);
		agreementText.setOnClickListener(clickListener);
		layout = (LinearLayout) findViewById(R.id.ll_root);
		layout.setOnClickListener(null);
		if (!TextUtils.isEmpty(userName)) {
			// Messages 1 and 3 are posted only for the extras that are non-empty;
			// PhoneRegistHandler decides what they do.
			handler.sendEmptyMessage(1);
		}
		if (!TextUtils.isEmpty(pwd)) {
			handler.sendEmptyMessage(3);
		}
		focusView(phoneInput);

		phoneInput.addTextChangedListener(textWatcher);
	}

	/**
	 * Runs PhoneRegistUploadMenstrualCycleThread with the given period days, cycle and last date off the UI thread.
	 */
	final void uploadMenstrualCycle(int menstruationDays, int menstrualCycle, String lastMenstrualDate) {
		new PhoneRegistUploadMenstrualCycleThread(this, menstruationDays, menstrualCycle, lastMenstrualDate).start();

	}

	private void focusView(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// The keyboard task runs once, 100 ms after focus; the finally cancels the Timer even if
		// the task throws, so its thread ends.
		final Timer timer = new Timer();
		final TimerTask keyboardTask = new PhoneRegistShowKeyboardTask(this, v);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					keyboardTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 100);
	}

	void showToast(String s) {
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		// The toast is centred, 80 pixels above the middle.
		toast.setGravity(Gravity.CENTER, 0, -80);
		toast.show();

	}

	@Override
	public boolean isUseGestureView() {
		return true;
	}

	final void startPhoneCheck() {
		new SendRegistSmsThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0) // 被取消了
		{
			// Message 10 goes to PhoneRegistHandler whenever the started activity returns result
			// code 0.
			handler.sendEmptyMessage(10);

       }
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// No data intent is attached, so the caller gets RESULT_OK without a phone number.
				setResult(RESULT_OK);
				this.finish();
           }
       }

   }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_phone);
		context = getApplicationContext();
		accountHelper = UserSettings.getInstance(context);
		userName = getIntent().getStringExtra("userName");
		pwd = getIntent().getStringExtra("pwd");
		// isFromMy falls back to false, its field value, when the extra is absent.
		isFromMy = getIntent().getBooleanExtra("isFromMy", isFromMy);
		// initViews comes last because it reads userName and pwd from the extras above.
		initViews();
   }
}
