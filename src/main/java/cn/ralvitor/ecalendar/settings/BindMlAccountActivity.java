/*
 * Lets the user enter an email to bind, prefilled from the intent's "ml_account" extra. The
 * password row is shown only when the stored user name equals one of five fixed strings, and only
 * then is a password required and validated. Tapping the bind button checks the input and, if the
 * email differs from the prefilled one, starts an UploadMlAccountThread with it.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

public class BindMlAccountActivity extends EActivity implements OnClickListener {
	private BaseButton backButton;
	BaseEditText accountEdit;
	BaseEditText passwordEdit;
	LinearLayout accountLayout;
	LinearLayout passwordLayout;
    private UserSettings accountManager;
    private BaseButton bindButton;
    private String mlAccount = "";
    private boolean hasBoundAccount = false;
    
	private void initViews() {
        backButton = (BaseButton) findViewById(R.id.ibtn_back);
        accountEdit = (BaseEditText) findViewById(R.id.et_account);
        accountEdit.setText(mlAccount);
        passwordEdit = (BaseEditText) findViewById(R.id.et_password);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        accountLayout = (LinearLayout) findViewById(R.id.ll_account);
        bindButton = (BaseButton) findViewById(R.id.btn_bind);
        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
	}
	
	private void bindAccount(String account) {
		new UploadMlAccountThread(this, account).start();
	}
	
	/**
	 * True only for an exact match with one of the five listed strings; a null or empty user name
	 * gives false.
	 */
	private boolean isSupportedAccountType() {
		String accountType = accountManager.getUserName();
		if (!TextUtils.isEmpty(accountType)) {
			if (accountType.equals("1001") || accountType.equals("1002") || accountType.equals("1003") || accountType.equals("1004") || accountType.equals("1005")) {
				return true;
			}
		}
		return false;
	}

    @Override
    public boolean isUseGestureView() {
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == bindButton) {
			String account = accountEdit.getText().toString();
			if (TextUtils.isEmpty(account)) {
				// The error text is wrapped in a black font tag before being shown on the field.
				accountEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.accountNoEmpty) + "</font>"));
				accountEdit.requestFocus();
			} else if (!AppUtils.isEmail(account)) {
				accountEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getString(R.string.errorEmail) + "</font>"));
				accountEdit.requestFocus();
			} else {
				// The password checks apply only while the row is visible; a hidden row skips
				// them.
				if (passwordLayout.getVisibility() == View.VISIBLE) {
					String pw = passwordEdit.getText().toString();
					if (pw.equals("")) {
						passwordEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.accountNoEmpty) + "</font>"));
						passwordEdit.requestFocus();
						return;
					} else if (!AppUtils.isValidPassword(pw)) {
						passwordEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.pwNum) + "</font>"));
						passwordEdit.requestFocus();
						return;
					}
				}
				// An email equal to the prefilled one does nothing: no thread starts and no
				// message is shown.
				if (!mlAccount.equals(account))
					bindAccount(account);
			}
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_ml_account);
        // The context must be set before UserSettings.getInstance receives it.
        context = this.getApplicationContext();
    	accountManager = UserSettings.getInstance(context);
    	mlAccount = getIntent().getStringExtra("ml_account");
        initViews();
        // Runs after initViews, because passwordLayout is found there.
        if (isSupportedAccountType()) {
			passwordLayout.setVisibility(View.VISIBLE);
		} else {
			passwordLayout.setVisibility(View.GONE);
		}
    }
    
    Handler handler = new BindMlAccountHandler(this);
    Context context;
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
