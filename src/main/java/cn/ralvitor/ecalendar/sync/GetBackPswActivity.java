/*
 * Password recovery screen that takes either an email address or a phone number in one field.
 * Submitting validates the text and sets loginType to 0 for email or 1 for phone. It then starts
 * SendResetSmsThread with only that value filled, and GetBackPswHandler receives the thread's
 * messages. A result from request 100 closes this screen with RESULT_OK and the returned phone.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetBackPswActivity extends EActivity implements View.OnClickListener {

	private BaseButton backButton;
	private UserSettings accountHelper;
	private BaseButton submitButton;
	LinearLayout layout;
	private ViewGroup rootView;
	private ImageView clearButton;
	EmailAutoCompleteTextView emailInput;
	String userName = "";
	String email = "";
	String phone = "";
	String password = "";
	/**
	 * Stays -1 until a submit passes validation.
	 */
	int loginType = -1;
	ProgressDialog progressDialog;
	Handler handler = new GetBackPswHandler(this);

	private void initViews() {
		accountHelper = UserSettings.getInstance(this);
		rootView = (ViewGroup) findViewById(R.id.rl);
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.email_input);
		submitButton = (BaseButton) findViewById(R.id.submit_btn);
		backButton = (BaseButton) findViewById(R.id.reg_back_btn);
		clearButton = (ImageView) findViewById(R.id.clear_btn);

		clearButton.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.ll_root);

		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	final void showToast(String s) {
		Toast toast = Toast.makeText(GetBackPswActivity.this, s,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, -20);
		toast.show();
	}

	private void requestReset(String userName, String email, String phone) {
		new SendResetSmsThread(this, userName, email, phone).start();
	}

	private boolean isValidEmail(String email) {
		Pattern p = Pattern
				.compile("^[a-zA-Z0-9][a-zA-Z0-9._-]+@([a-zA-Z0-9-_]+\\.)+(com|gov|net|com\\.cn|edu\\.cn)$");
		Matcher matcher = p.matcher(email);
		if (!matcher.matches()) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.log("onActivityResult=" + resultCode + "request="
				+ requestCode);
		// The phone extra is forwarded as-is, so it may be null if the finished activity returned
		// none.
		if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
			String getPhone = data.getStringExtra("phone");
			Intent intent = new Intent();
			intent.putExtra("phone", getPhone);
			this.setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden through the email field's window token before the screen
			// closes.
			imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);

			finish();

		} else if (v == submitButton) {
			String emailtext = emailInput.getText().toString().trim();
			if (emailtext.equals("")) {
				showToast(getString(R.string.regist_username_null));
				emailInput.requestFocus();
				return;
			}
			// Text with an @ is judged only as an email and text without one only as a phone
			// number; each failure shows its own toast, refocuses and returns.
			if ((emailtext.contains("@")) && !isValidEmail(emailtext)) {
				showToast(getString(R.string.register_emial_error));
				emailInput.requestFocus();
				return;
			}
			if (!emailtext.contains("@") && !AppUtils.isPhoneNumber(emailtext)) {
				showToast(getString(R.string.register_phone_error));
				emailInput.requestFocus();
				return;

			}

			if (emailtext.contains("@") && isValidEmail(emailtext)) {
				loginType = 0;
				requestReset("", emailtext, "");

			} else if (AppUtils.isPhoneNumber(emailtext)) {
				loginType = 1;
				requestReset("", "", emailtext);

			}

		} else if (v == clearButton) {
			emailInput.setText("");
			emailInput.requestFocus();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_get_back_psw);
		initViews();
		// The key uesrName matches the one LoginActivity puts when opening this screen; the
		// prefilled text gets the cursor at its end.
		String uesrName = getIntent().getStringExtra("uesrName");
		if (!TextUtils.isEmpty(uesrName)) {
			emailInput.setText(uesrName);
			emailInput.setSelection(uesrName.length());
		}
		emailInput.initAdapter();
		emailInput.initListeners();
	}
}
