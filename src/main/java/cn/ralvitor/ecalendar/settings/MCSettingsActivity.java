/*
 * Account settings screen. It shows either login and registration or account details, depending on
 * whether SettingsManager holds an account. Clicks on the buttons and the bind info text go to
 * MCClickListener. connect starts a LoginThread with this activity and a context, and that thread
 * can reach the handler and progressDialog fields. checkAccountCode shows the stored account in a
 * dialog when one fixed code is entered.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountHelper;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

public class MCSettingsActivity extends EActivity {

	/**
	 * 1 means no stored account and 2 means one is stored. The value is set in onCreate.
	 */
	int state = 1;

	LinearLayout accountLayout;
	LinearLayout registerLayout;
	LinearLayout bindLayout;
	LinearLayout loginLayout;
	LinearLayout logoutLayout;

	EditText nameEdit;
	EditText passwordEdit;
	EditText phoneEdit;
	EditText codeEdit;

	private Button loginButton;
	private Button registerButton;
	private Button logoutButton;

	private TextView infoText;

	SettingsManager settings;

	AccountHelper accountHelper;

	ProgressDialog progressDialog;

	Handler handler = new MCHandler(MCSettingsActivity.this);

	private View.OnClickListener createClickListener() {
		return new MCClickListener(MCSettingsActivity.this);
	}

	// 输入特定代码时显示账号信息
	static void checkAccountCode(MCSettingsActivity activity, String code) {
		if (code.equals("77187718")) {
			new AlertDialog.Builder(activity).setMessage(activity.settings.getAccount()).show();
		}
	}

	/**
	 * Starts a new LoginThread on each call and returns at once.
	 */
	public final void connect(Context context) {
		LoginThread loginThread = new LoginThread(MCSettingsActivity.this, context);
		loginThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mc_login_layout);
		settings = SettingsManager.getInstance(MCSettingsActivity.this);
		accountHelper = new AccountHelper();
		accountLayout = (LinearLayout) findViewById(R.id.account_info_layout);
		registerLayout = (LinearLayout) findViewById(R.id.register_layout);
		bindLayout = (LinearLayout) findViewById(R.id.bind_layout);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		logoutLayout = (LinearLayout) findViewById(R.id.logout_layout);

		nameEdit = (EditText) findViewById(R.id.login_user_name_edittext);
		passwordEdit = (EditText) findViewById(R.id.login_user_password_edittext);
		phoneEdit = (EditText) findViewById(R.id.bind_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);

		loginButton = (Button) findViewById(R.id.login_button);
		registerButton = (Button) findViewById(R.id.register_button);
		logoutButton = (Button) findViewById(R.id.logout_button);

		infoText = (TextView) findViewById(R.id.bind_info);
		// An empty account hides the account and logout layouts and keeps login visible. A stored
		// account hides login, shows logout and shows the bind info.
		if (settings.getAccount().equals("")) {
			state = 1;
			accountLayout.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.GONE);
		} else {
			state = 2;
			accountLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.VISIBLE);
			infoText.setText(settings.getBindInfo());
		}
		loginButton.setOnClickListener(createClickListener());
		registerButton.setOnClickListener(createClickListener());
		logoutButton.setOnClickListener(createClickListener());
		// The bind info text gets its own listener, like the three buttons.
		infoText.setOnClickListener(createClickListener());
	}

}
