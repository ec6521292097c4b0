/*
 * Phone-number registration screen: it checks the entered phone number and password and then
 * starts a RegisterThread in the background. onCreate pre-fills the account from the intent, and
 * initViews wires the views and opens the keyboard on the account field after a short delay. The
 * other helpers start login or request threads, store a device model string, or load info from the
 * server and report it to the handler as message 5.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends EActivity implements View.OnClickListener {

    private BaseButton backButton;
    private BaseButton registerButton;
    UserSettings userInfoManager;
    EmailAutoCompleteTextView accountInput;
    BaseEditText passwordInput;
    ImageView clearAccountButton;
    ImageView clearPasswordButton;
    String account;
    String password;
    SynLoginBean loginBean;
    AppSettings calendarSettings;
    boolean isFromMy = false;
    LinearLayout rootLayout;

    TwoButtonDialog loadingDialog;

    /**
     * Receives message 5 from loadUserInfo; this class sends it no other messages.
     */
    Handler handler = new RegisterHandler(this);

    TextWatcher accountWatcher = new AccountTextWatcher(this);
    TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    //初始化view
    private void initViews() {

        backButton = (BaseButton) findViewById(R.id.id_back);
        registerButton = (BaseButton) findViewById(R.id.id_regist);

        accountInput = (EmailAutoCompleteTextView) findViewById(R.id.et_account);
        accountInput.setText(account);
        passwordInput = (BaseEditText) findViewById(R.id.et_password);
        clearAccountButton = (ImageView) findViewById(R.id.iv_clear_account);
        clearPasswordButton = (ImageView) findViewById(R.id.iv_clear_psw);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        rootLayout.setOnClickListener(null);

        focusView(accountInput);

        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);

        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        accountInput.initAdapter();
        accountInput.initListeners();

    }

    /**
     * Accepts only 6 to 20 ASCII letters and digits, with at least one of each. Example: "abc123"
     * passes, while "123456" (digits only), "abcdef" (letters only), "abc12" (5 chars) and
     * "abc_123" (underscore) all fail.
     */
    private boolean isValidPassword(String password){
        String regex="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
        Pattern pattern=Pattern.compile(regex);
        Matcher m=pattern.matcher(password);
        return m.matches();
    }

    /**
     * Reads the account and password fields, so they must be set first; it starts a LoginThread,
     * not a RegisterThread.
     */
    final void attemptRegister() {
        if (ApiClient.isNetworkAvailable(getApplicationContext())) {
            startLoginTask(account, password);
        } else {
            AppUtils.showToast(RegisterActivity.this,R.string.networkInvalidateAndCheck);
        }
    }

    /**
     * Same flow as the login screen: message 5 carries the "data" object only for status 1000, and
     * is sent with no obj for an empty response, a missing status, any other status or any
     * exception.
     */
    final void loadUserInfo() {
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

    final void uploadDeviceInfo() {
        String phoneModel = android.os.Build.MODEL;
        String imei = AppSettings.getInstance(getApplicationContext()).getDeviceId2();
        // Spaces are removed from the model name before the device id is appended; for example
        // "Pixel 4" becomes "Pixel4" followed by the id.
        phoneModel = phoneModel.replace(" ", "") + imei;
        userInfoManager.setDeviceModel(phoneModel);
    }

    final void startUpdateTask(int from, int type, String uid) {
        new RequestThread(this, from, type, uid).start();
    }

    private void startLoginTask(String userName, String pwd) {
        new LoginThread(this, userName, pwd).start();
    }
    private void startRegisterTask(Context addActivity, String accountName, String password, String userAvatar) {
        new RegisterThread(this, accountName, password, userAvatar, addActivity).start();

    }

    /**
     * The TimerTask runs on the Timer's own thread after 300 ms, not on the UI thread. The timer
     * is cancelled right after the one run so that its thread ends.
     */
    private void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        final Timer timer = new Timer();
        final TimerTask keyboardTask = new ShowKeyboardTask(this, view);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                keyboardTask.run();
                timer.cancel();
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        if (backButton == view) {
            finish();
        } else if (clearAccountButton == view) {
            accountInput.setText("");
        } else if (clearPasswordButton == view) {
            passwordInput.setText("");
        } else if (registerButton == view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before validation, so it stays hidden even when an error is
            // shown.
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0); //强制隐藏键盘
            password = passwordInput.getText().toString().trim();
            account = accountInput.getText().toString().trim();
            // The checks run in order, and only the first failure shows an error: empty account,
            // then not a phone number per AppUtils.isPhoneNumber, then empty password, then
            // isValidPassword. Each error text is wrapped in black font HTML.
            if (TextUtils.isEmpty(account)) {
                accountInput.setError(Html.fromHtml("<font color=\"" + "#000000" + "\">"
                        + getResources().getString(R.string.no_username) + "</font>"));
                accountInput.requestFocus();
            } else if (!AppUtils.isPhoneNumber(account)) {
                accountInput.setError(Html.fromHtml("<font color=\"" + "#000000" + "\">"
                        + getResources().getString(R.string.phone_no_right) + "</font>"));
                accountInput.requestFocus();
            } else if (password.equals("")) {
                passwordInput.setError(Html.fromHtml("<font color=\"" + "#000000" + "\">"
                        + getResources().getString(R.string.no_username)+ "</font>"));
                passwordInput.requestFocus();
            } else if (!isValidPassword(password)) {
                passwordInput.setError(Html.fromHtml("<font color=\"" + "#000000" + "\">"
                        + getResources().getString(R.string.password_validate)+ "</font>"));
                passwordInput.requestFocus();
            }else {
                // The account string is passed both as the account name and as the userAvatar
                // argument.
                startRegisterTask(getApplicationContext(),account,password,account);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        userInfoManager = UserSettings.getInstance(getApplicationContext());
        calendarSettings = AppSettings.getInstance(getApplicationContext());
        isFromMy = getIntent().getBooleanExtra("isFromMy", isFromMy);
        // May be null, in which case initViews sets the account field to null text.
        account = getIntent().getStringExtra("userName");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the account auto-complete suggestions so they do not stay open while the screen is
        // paused.
        accountInput.hideSuggestions();
    }

}
