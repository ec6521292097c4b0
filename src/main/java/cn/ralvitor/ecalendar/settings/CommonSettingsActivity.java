/*
 * Shows the general settings and switches the stored preferences behind them: notification, night
 * mode, simple mode and automatic location, plus the ring choice and a link to weather
 * notification settings. initViews copies AppSettings, myPreferencesSimple and the saved ring into
 * the views once. onClick then writes each change to the store and its checkbox together. Turning
 * automatic location on, night mode off or simple mode off first shows a TwoButtonDialog, and the
 * listener on its confirm button runs on confirm. The ring row starts NewChooseRingActivity with
 * request code 1, and onActivityResult saves the path and title it returns.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.ui.UpdatePreferences;

import java.io.File;

/**
 * 通用设置页面
 *
 */
public class CommonSettingsActivity extends EActivity implements View.OnClickListener {
    private LinearLayout ringLayout;
    private LinearLayout notifyLayout;
    private LinearLayout weatherNotifyLayout, autoLocationLayout, nightModeLayout, simpleModeLayout;
    /** 铃声 */
    private BaseTextView ringNameText;
    /** 左上角返回按钮 */
    private BaseButton backButton;

    private CheckBox notifyCheck;
    CheckBox autoLocationCheck, nightModeCheck, simpleModeCheck;
    AppSettings preferences;
    UpdatePreferences updatePreferences;
    /**
     * True only between onCreate and onDestroy.
     */
    boolean isActive = false;
    Handler updateHandler = new CommonSettingsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_settings);
        isActive = true;
        preferences = AppSettings.getInstance(this);
        initViews();
    }

    public void initViews() {
        ringLayout = (LinearLayout) findViewById(R.id.linearlayout_set_ring);
        ringNameText = (BaseTextView) findViewById(R.id.tv_set_ring);
        // The ring name is always drawn in a fixed grey of 120, 120, 120.
        ringNameText.setTextColor(Color.rgb(120, 120, 120));
        // The ring path is read via getRingtonePath and the title via getRingtoneTitle. The title is shown
        // only when a file exists at that path.
        String ringPathName = AppSettings.getInstance(CommonSettingsActivity.this).getRingtonePath();
        String ringTitle = AppSettings.getInstance(this).getRingtoneTitle();
        // new File throws on a null path, so getRingtonePath must return a string. A path naming
        // no existing file leaves the title blank.
        if (!new File(ringPathName).exists()) {
            ringNameText.setText("");
        } else {
            ringNameText.setText(ringTitle);
        }
        notifyLayout = (LinearLayout) findViewById(R.id.linearlayout_set_notify);
        notifyCheck = (CheckBox) findViewById(R.id.checkbox_set_notify);
        // Only a stored state of 1 shows as checked.
        notifyCheck.setChecked(preferences.getNotifyState() == 1);

        nightModeLayout = (LinearLayout) findViewById(R.id.linearlayout_night);
        nightModeLayout.setOnClickListener(this);
        nightModeCheck = (CheckBox) findViewById(R.id.checkbox_night);
        nightModeCheck.setChecked(preferences.isNightMode());

        backButton = (BaseButton) findViewById(R.id.imageview_usercenter_back);
        ringLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);

        weatherNotifyLayout = (LinearLayout) findViewById(R.id.linearlayout_weather_notify);
        autoLocationLayout = (LinearLayout) findViewById(R.id.linearlayout_auto_location);
        weatherNotifyLayout.setOnClickListener(this);
        autoLocationLayout.setOnClickListener(this);
        autoLocationCheck = (CheckBox) findViewById(R.id.checkbox_auto_location);

        simpleModeLayout = (LinearLayout) findViewById(R.id.linearlayout_simple_mode);
        simpleModeLayout.setOnClickListener(this);
        simpleModeCheck = (CheckBox) findViewById(R.id.checkbox_simple_mode);
        // Simple mode is read from myPreferencesSimple, not from preferences like the other
        // switches.
        simpleModeCheck.setChecked(myPreferencesSimple.isSimpleMode());

        autoLocationCheck.setChecked(preferences.isAutoLocation());
        updatePreferences = UpdatePreferences.getInstance(this);
    }

    @Override
    public boolean isUseGestureView() {
        return true;
    }

    @Override
    public int getAsGestureViewScale() {
        return 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 设置铃声界面处理，保存铃声设置信息到配置中
        if (resultCode == RESULT_OK && requestCode == 1) {
            // data is assumed non-null for an OK result with code 1. The returned title is shown
            // without the file check that initViews makes.
            Bundle bundle = data.getExtras();
            String ringPath = bundle.getString("ringPath");
            String ringTitle = bundle.getString("title");
            AppSettings.getInstance(this).setRingtonePath(ringPath);
            AppSettings.getInstance(this).setRingtoneTitle(ringTitle);
            ringNameText.setText(ringTitle);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so isActive is false once the screen is gone.
        isActive = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_set_ring:
                Intent intent = new Intent();
                intent.setClass(this, NewChooseRingActivity.class);
                // The stored path goes out under selectedPath, and the result comes back to
                // onActivityResult with code 1.
                intent.putExtra("selectedPath", AppSettings.getInstance(this).getRingtonePath());
                startActivityForResult(intent, 1);
                break;
            case R.id.linearlayout_set_notify:
                // State 0 becomes 1 and any other value becomes 0, so a stored 2 turns off. The
                // checkbox follows the value written.
                if (preferences.getNotifyState() == 0) {
                    preferences.setNotifyState(1);
                    notifyCheck.setChecked(true);
                } else {
                    preferences.setNotifyState(0);
                    notifyCheck.setChecked(false);
                }
                break;
            case R.id.imageview_usercenter_back:
                this.finish();
                break;
            case R.id.linearlayout_weather_notify:
                Intent in = new Intent(this, WeatherNotificationSettingActivity.class);
                startActivity(in);
                break;
            case R.id.linearlayout_auto_location:
                // An unchecked box asks for confirmation before the change. A checked one flips
                // the preference at once and reads it back into the box.
                if (!autoLocationCheck.isChecked()) {
                    TwoButtonDialog dialog = new TwoButtonDialog(this);
                    dialog.setTitle(R.string.notice);
                    dialog.setMessage(getResources().getString(R.string.msg_confirm_auto_location));
                    dialog.setPositiveButton(getResources().getString(R.string.btn_ok), new CommonSettingsToggleListener(this));
                    dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                    dialog.show();
                } else {
                    preferences.setAutoLocation(!preferences.isAutoLocation());
                    autoLocationCheck.setChecked(preferences.isAutoLocation());
                }
                // This broadcast goes out on every tap of the row, in both branches and before the
                // dialog is answered.
                sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION"));

                break;
            case R.id.linearlayout_night:
                // Night mode turns on at once, but turning it off waits for
                // CommonSettingsResetListener on confirm.
                if (!preferences.isNightMode()) {
                    preferences.setNightMode(true);
                    nightModeCheck.setChecked(true);
                } else {
                    TwoButtonDialog dialog = new TwoButtonDialog(this);
                    dialog.setTitle(getResources().getString(R.string.notice));
                    dialog.setMessage(getResources().getString(R.string.msg_confirm_night_mode_off));
                    dialog.setPositiveButton(getResources().getString(R.string.btn_ok), new CommonSettingsResetListener(this));
                    dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                    dialog.show();
                }
                break;
            case R.id.linearlayout_simple_mode:
                // The reverse of night mode: simple mode turns on at once, and leaving it needs
                // confirmation through CommonSettingsClearListener.
                if (myPreferencesSimple.isSimpleMode()) {
                    TwoButtonDialog dialog = new TwoButtonDialog(this);
                    dialog.setTitle(getResources().getString(R.string.notice));
                    dialog.setMessage(getResources().getString(R.string.msg_confirm_leave_simple_mode));
                    dialog.setPositiveButton(getResources().getString(R.string.btn_ok), new CommonSettingsClearListener(this));
                    dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                    dialog.show();
                } else {
                    myPreferencesSimple.setSimpleMode(true);
                    simpleModeCheck.setChecked(true);
                }
                break;
        }
    }


}
