/*
 * Builds the settings screen and routes every tap on it. onCreate reads the uid, the auth token,
 * AppSettings and the night-mode flag, then initViews binds the rows and registers this activity
 * as their click listener. onClick dispatches by view id. Some ids open other activities, some
 * show confirm dialogs, and some start background threads that are given this activity: version
 * check, logout and cache clearing. The logout branch builds logoutAccountText and then posts a
 * message to SettingsMessageHandler. onResume redraws the night-mode row when the stored setting
 * no longer matches the cached flag.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.androidapi.moreandabout.AboutActivity;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.tools.lock.UnlockGesturePasswordActivity;

public class SettingsActivity extends EActivity implements View.OnClickListener {

    private BaseButton logoutButton;
    EcalendarPrefs appPreferences;
    CheckBox lockCheckBox;
    private cn.ralvitor.ecalendar.sync.UserSettings syncAccountManager;
    ProgressDialog progressDialog;
    cn.ralvitor.ecalendar.ui.VersionInfo versionInfo;
    /**
     * Set true in onCreate and false in onDestroy, so it is true only while the activity is
     * between those two callbacks.
     */
    boolean isActive = false;
    /**
     * Cached copy of the stored night-mode flag. onResume compares it with AppSettings and redraws
     * the row only when the two differ.
     */
    private boolean isNightMode = false;
    /**
     * Filled by the logout click just before message 17 is sent. It is set to empty when the uid,
     * key or user name is missing.
     */
    String logoutAccountText = "";
    private String userId = "";
    private String userKey = "";
    /**
     * SettingsMessageHandler is built with this activity. The logout click posts message 17 to it.
     */
    Handler handler = new SettingsMessageHandler(this);
    private ApplicationManager appManager;
    cn.ralvitor.ecalendar.common.AppSettings appSettings;
    cn.ralvitor.ecalendar.ui.UpdatePreferences updatePreferences;
    BaseTextView bindStatusText;
    BaseTextView bindAccountText;
    PackageInfo packageInfo;
    private LinearLayout checkUpdateLayout;
    private BaseButton backButton;
    private BaseTextView feedbackView;
    private BaseTextView aboutView;
    private BaseTextView agreementView;// 用户协议
    private LinearLayout passwordLayout;
    private BaseTextView nightModeText;
    private LinearLayout notificationLayout;
    private LinearLayout commonSettingsLayout;
    private BaseTextView labelText;
    private LinearLayout messageSettingLayout;
    private LinearLayout clearCacheLayout;
    private BaseTextView otherText;
    private LinearLayout lockLayout;

    /**
     * Returns at once. The work runs on ClearCacheThread, which is given this activity.
     */
    final void clearCacheFiles() {
        ClearCacheThread clearCacheThread = new ClearCacheThread(this);
        clearCacheThread.start();
    }

    /**
     * Reached from the layout_privace row. The positive button goes to ClearCacheClickListener;
     * the negative button has a listener that takes this activity.
     */
    private void showClearCacheDialog() {
        TwoButtonDialog dialogConfirm = new TwoButtonDialog(this);
        dialogConfirm.setTitle(getString(R.string.title_check_update));
        dialogConfirm.setMessage(getString(R.string.msg_check_update));
        dialogConfirm.setPositiveButton(getString(R.string.btn_ok), new ClearCacheClickListener(this));
        dialogConfirm.setNegativeButton(getString(R.string.btn_cancel), new EmptyClickListener(this));
        dialogConfirm.show();
    }

    /**
     * Runs from onCreate after userId, appSettings and isNightMode are set. Every branch
     * below reads them, so onCreate must keep that order.
     */
    public void initViews() {

        notificationLayout = (LinearLayout) findViewById(R.id.layout_title_notification);
        notificationLayout.setOnClickListener(this);
        labelText = (BaseTextView) findViewById(R.id.tv_label);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_password);
        passwordLayout.setOnClickListener(this);
        nightModeText = (BaseTextView) findViewById(R.id.tv_nightmode);
        // Night mode on gives icon_lock with label_day_mode, and off gives icon_unlock with
        // label_night_mode. onResume repeats this mapping, so the two places must change together.
        nightModeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                isNightMode ? R.drawable.icon_lock : R.drawable.icon_unlock), null, null, null);

        nightModeText.setText(isNightMode ? this.getString(R.string.label_day_mode) : getString(R.string.label_night_mode));

        // layout_cache is the row whose click calls checkVersion. It is not the cache-clearing
        // row, which is layout_privace.
        checkUpdateLayout = (LinearLayout) findViewById(R.id.layout_cache);

        lockLayout = (LinearLayout) findViewById(R.id.layout_lock);
        lockLayout.setOnClickListener(this);
        lockCheckBox = (CheckBox) findViewById(R.id.checkbox_lock);
        // The checkbox shows the stored gesture-lock flag once, at creation. After that the
        // layout_lock click keeps the flag and the checkbox in step.
        lockCheckBox.setChecked(appSettings.isGestureLockEnabled());

        messageSettingLayout = (LinearLayout) findViewById(R.id.rl_messagesetting);
        messageSettingLayout.setOnClickListener(this);

        backButton = (BaseButton) findViewById(R.id.btn_back);

        checkUpdateLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        feedbackView = (BaseTextView) findViewById(R.id.view_feedback);
        aboutView = (BaseTextView) findViewById(R.id.view_about);
        agreementView = (BaseTextView) findViewById(R.id.tv_agreement);
        bindStatusText = (BaseTextView) findViewById(R.id.tv_bind_status);

        bindAccountText = (BaseTextView) findViewById(R.id.tv_bind_account);
        feedbackView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        aboutView.setOnClickListener(this);


        /*********** =====comm settings ======= *************/
        commonSettingsLayout = (LinearLayout) findViewById(R.id.layout_common_settings);
        commonSettingsLayout.setOnClickListener(this);

        /*********** =====privace settings ======= *************/
        clearCacheLayout = (LinearLayout) findViewById(R.id.layout_privace);
        clearCacheLayout.setOnClickListener(this);
        otherText = (BaseTextView) findViewById(R.id.tv_other);

        otherText.setOnClickListener(this);
        logoutButton = (BaseButton) findViewById(R.id.btn_logout);

        logoutButton.setOnClickListener(this);
        // Logout is offered only when a uid was read in onCreate. It stays as set until the
        // activity is recreated.
        if (TextUtils.isEmpty(userId)) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }

        updatePreferences = cn.ralvitor.ecalendar.ui.UpdatePreferences.getInstance(this);
        // Both bind rows are shown only when AccountInfoPrefs reports 1, and any other value hides
        // them. If the stored account is empty, the account view keeps whatever text the layout
        // gave it.
        if (cn.ralvitor.ecalendar.sync.AccountInfoPrefs.getInstance(this).getHasMlAccount() == 1) {
            bindStatusText.setVisibility(View.VISIBLE);
            bindAccountText.setVisibility(View.VISIBLE);
            String account = cn.ralvitor.ecalendar.sync.AccountInfoPrefs.getInstance(this).getMlAccount();
            if (!TextUtils.isEmpty(account)) {
                bindAccountText.setText(account);
            }
        } else {
            bindStatusText.setVisibility(View.GONE);
            bindAccountText.setVisibility(View.GONE);
        }
    }

    /**
     * The check-update row (layout_cache) comes here with the application context. The thread gets both this activity
     * and that context.
     */
    public void checkVersion(Context context) {
        VersionCheckThread versionCheckThread = new VersionCheckThread(this, context);
        versionCheckThread.start();
    }

    /**
     * Starts SettingsLogoutThread with this activity and the given context, and returns without
     * waiting for it.
     */
    public void logout(Context context) {
        SettingsLogoutThread logoutThread = new SettingsLogoutThread(this, context);
        logoutThread.start();
    }

    @Override
    public int getAsGestureViewScale() {
        return 2;
    }

    @Override
    public boolean isUseGestureView() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each row registered in initViews arrives here by its view id. Any id without a case does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Opens the ring chooser with the stored ringtone path as "selectedPath", using
            // request code 1.
            case R.id.btn_song:
                Intent dIntent = new Intent();
                dIntent.setClass(this, NewChooseRingActivity.class);
                dIntent.putExtra("selectedPath", AppSettings.getInstance(this).getRingtonePath());
                startActivityForResult(dIntent, 1);
                break;
            case R.id.view_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.view_feedback:
                Intent mFeedkbackActivity = new Intent(this, FeedBackActivity.class);
                startActivity(mFeedkbackActivity);
                break;
            case R.id.tv_agreement:
                Intent agreementIntent = new Intent(this, WebViewActivity.class);
                agreementIntent.putExtra("webUrl", "http://static.calendar.example/apps/official/agreement.html");
                startActivity(agreementIntent);
                break;
            // With no uid, key or user name, logoutAccountText is cleared and no message is sent.
            case R.id.btn_logout:
                // The user name is read at click time, while userId and userKey were fixed in
                // onCreate.
                String userName = syncAccountManager.getUserName();
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey) || TextUtils.isEmpty(userName)) {
                    logoutAccountText = "";
                } else {
                    logoutAccountText = cn.ralvitor.ecalendar.sync.AccountInfoPrefs.getInstance(getApplicationContext()).getUserNick();
                    // The nickname is followed by one login-type string. Each of 1001 to 1005
                    // picks its own resource, and any other non-empty name adds login_type_other.
                    // For example, nick "N" with user name "1004" gives "N" followed by
                    // str_login_type_weixin.
                    if (userName.equals("1001")) {
                        logoutAccountText += getResources().getString(R.string.str_login_type_etouch);
                    } else if (userName.equals("1002")) {
                        logoutAccountText += getResources().getString(R.string.str_login_type_sina);
                    } else if (userName.equals("1003")) {
                        logoutAccountText += getResources().getString(R.string.str_login_type_renren);
                    } else if (userName.equals("1004")) {
                        logoutAccountText += getResources().getString(R.string.str_login_type_weixin);
                    } else if (userName.equals("1005")) {
                        logoutAccountText += getResources().getString(R.string.str_login_type_visitor);
                    } else {
                        logoutAccountText += getResources().getString(R.string.login_type_other);
                    }
                    // The handler receives 17 only after logoutAccountText is fully built.
                    handler.sendEmptyMessage(17);
                }
                break;
            case R.id.layout_cache:
                checkVersion(getApplicationContext());
                break;
            case R.id.rl_messagesetting:
                startActivity(new Intent(this, MessageSettingActivity.class));
                break;
            case R.id.layout_lock:
                // Turning the lock off happens at once and unchecks the box. Turning it on needs
                // confirmation: OK goes to SettingsToggleClickListener, and cancel passes no
                // listener.
                if (appSettings.isGestureLockEnabled()) {
                    appSettings.setGestureLockEnabled(false);
                    lockCheckBox.setChecked(false);
                } else {
                    TwoButtonDialog dialog = new TwoButtonDialog(this);
                    dialog.setTitle(getResources().getString(R.string.notice));
                    dialog.setMessage(getResources().getString(R.string.msg_confirm_lock_on));
                    dialog.setPositiveButton(getResources().getString(R.string.btn_ok), new SettingsToggleClickListener(this));
                    dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                    dialog.show();
                }
                break;
            case R.id.layout_password:
                startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
                break;
            case R.id.layout_common_settings:
                startActivity(new Intent(this, CommonSettingsActivity.class));
                break;
            case R.id.layout_privace:
                showClearCacheDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingsactivity);
        isActive = true;
        appPreferences = EcalendarPrefs.create(getApplicationContext());
        syncAccountManager = cn.ralvitor.ecalendar.sync.UserSettings.getInstance(this);
        userId = syncAccountManager.getUid();
        userKey = cn.ralvitor.ecalendar.manager.AppUtils.getAuthToken(this);
        appSettings = AppSettings.getInstance(this);
        appManager = ApplicationManager.getInstance();
        isNightMode = appSettings.isNightMode();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Trace: the screen opened in day mode, and night mode was switched on elsewhere.
        // isNightMode goes from false to true, and the row shows icon_lock and label_day_mode. If
        // nothing changed, the row is left untouched.
        if (isNightMode != appSettings.isNightMode()) {
            isNightMode = !isNightMode;
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    isNightMode ? R.drawable.icon_lock : R.drawable.icon_unlock), null, null, null);

            nightModeText.setText(isNightMode ? this.getString(R.string.label_day_mode) : getString(R.string.label_night_mode));
        }
        super.onResume();
    }
}
