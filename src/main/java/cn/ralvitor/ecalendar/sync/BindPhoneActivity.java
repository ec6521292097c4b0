/*
 * Screen for entering a phone number to bind. The phone field gets focus and, after a short delay,
 * the soft keyboard. The confirm button checks the number with AppUtils.isPhoneNumber and starts
 * SendBindSmsThread, and BindPhoneHandler receives that thread's messages. A result from request
 * 100 ends this screen with RESULT_OK and the returned phone number.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends EFragmentActivity implements View.OnClickListener {
	private ImageView clearButton;
	BaseEditText phoneInput;
	private BaseButton backButton;
	private BaseButton confirmButton;
	Activity activity;
	/**
	 * Taken from the has_etouch_account extra and stays 1 when the extra is absent.
	 */
	int hasAccount = 1;
	LinearLayout layout;
	Handler handler = new BindPhoneHandler(this);

	private void initViews() {
		backButton = (BaseButton) findViewById(R.id.reg_back_btn);
		confirmButton = (BaseButton) findViewById(R.id.reg_confirm_btn);
		phoneInput = (BaseEditText) findViewById(R.id.phone_input);
		clearButton = (ImageView) findViewById(R.id.phone_clear_btn);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.ll_root);
		focusView(phoneInput);
	}

	private void focusView(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// The keyboard task runs on a one-shot Timer 50 ms after focus is requested; the timer is
		// cancelled after the task so its thread ends.
		final Timer timer = new Timer();
		final TimerTask task = new BindPhoneShowKeyboardTask(this, v);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
				timer.cancel();
			}
		}, 50);
	}

	void showToast(String s) {
		// Uses the activity field, which onCreate sets, so this works only after onCreate; the
		// toast sits 30 pixels above centre.
		Toast toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, -30);
		toast.show();
	}

	private void startBind() {
        new SendBindSmsThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 0) // 被取消了
		{
			// Message 10 goes to BindPhoneHandler whenever the started activity returns result
			// code 0.
			handler.sendEmptyMessage(10);
       }
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				Intent intent = new Intent();
				// The reply intent is sent even without data; it carries phone only when a
				// non-empty one came back.
				if (data != null) {
					String phone = data.getStringExtra("phone");
					if (!TextUtils.isEmpty(phone)) {
						intent.putExtra("phone", phone);
                   }
               }
				setResult(RESULT_OK, intent);
				finish();
           }
       }
   }

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == confirmButton) {
			// Input is trimmed before validation, so surrounding spaces do not fail the check.
			String phoneText = phoneInput.getText().toString().trim();
			if (!AppUtils.isPhoneNumber(phoneText)) {
				showToast(getResources().getString(R.string.regist_phone_error));
				phoneInput.requestFocus();
				return;
           }
			startBind();
		} else if (v == clearButton) {
			phoneInput.setText("");
			phoneInput.requestFocus();
       }
   }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_phone);
		activity = this;
		hasAccount = getIntent().getIntExtra("has_etouch_account", 1);
		AppUtils.log("BindPhoneActivity has_etouch_account=" + hasAccount);
		// initViews must follow setContentView because it looks up views in that layout.
		initViews();
   }
}
