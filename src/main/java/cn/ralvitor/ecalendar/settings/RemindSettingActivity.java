/*
 * Lets the user toggle three reminder switches and pick a ringtone, keeping each choice in
 * AppSettings. initViews copies the stored flags into the fields and check boxes. Each row click
 * flips its field, saves it, updates the check box, sets HomeCalendarFragment.resumeRefreshFlag
 * and sends the same RingStateChanged broadcast. The ringtone row opens NewChooseRingActivity with
 * request code 1, and onActivityResult stores the returned path and title and shows the title.
 * finish reports RESULT_OK when the refresh flag is set.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;

import java.io.File;

/**
 * Reminder settings: ring, vibrate and LED switches plus the chosen ringtone. The ring switch is
 * stored through ShowTips, vibrate through ShowGuide, LED through AutoSync; the ringtone path is
 * stored as RingtonePath and its title as RingtoneTitle.
 */
public class RemindSettingActivity extends EActivity implements View.OnClickListener {
    private boolean ringEnabled;
    private boolean vibrateEnabled;
    private boolean ledEnabled;
    private BaseTextView ringtoneNameText;
    private AppSettings settings;
    private LinearLayout ringRow;
    private LinearLayout vibrateRow;
    private LinearLayout ledRow;
    private LinearLayout ringtoneRow;
    private CheckBox ringCheck;
    private CheckBox vibrateCheck;
    private CheckBox ledCheck;

    /**
     * settings must already be set, which onCreate does before calling this.
     */
    private void initViews() {
        this.ringRow = (LinearLayout) findViewById(R.id.layout_ring);
        this.vibrateRow = (LinearLayout) findViewById(R.id.layout_vibrate);
        this.ledRow = (LinearLayout) findViewById(R.id.layout_led);
        this.ringtoneRow = (LinearLayout) findViewById(R.id.layout_ringtone);
        this.ringCheck = (CheckBox) findViewById(R.id.cb_ring);
        this.vibrateCheck = (CheckBox) findViewById(R.id.cb_vibrate);
        this.ledCheck = (CheckBox) findViewById(R.id.cb_led);
        this.ringRow.setOnClickListener(this);
        this.vibrateRow.setOnClickListener(this);
        this.ledRow.setOnClickListener(this);
        this.ringtoneRow.setOnClickListener(this);
        this.ringtoneNameText = (BaseTextView) findViewById(R.id.ringtoneName);
        this.ringtoneNameText.setTextColor(Color.rgb(120, 120, 120));
        this.ringEnabled = this.settings.isShowTips();
        this.ringCheck.setChecked(this.ringEnabled);
        this.vibrateEnabled = this.settings.isShowGuide();
        this.vibrateCheck.setChecked(this.vibrateEnabled);
        this.ledEnabled = this.settings.isAutoSync();
        this.ledCheck.setChecked(this.ledEnabled);
        String ringPath = this.settings.getRingtonePath();
        String ringName = this.settings.getRingtoneTitle();
        // The title is shown only while the stored path still names an existing file. A deleted
        // file or an empty path leaves the name blank.
        if (!new File(ringPath).exists()) {
            this.ringtoneNameText.setText("");
        } else {
            this.ringtoneNameText.setText(ringName);
        }
    }

    public void finish() {
        // The static flag is set by any toggle on this screen, and this method does not clear it.
        if (HomeCalendarFragment.resumeRefreshFlag) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK and 1 is the ringtone request. Choosing the none entry returns no title
        // extra, so getString gives null, and null is stored and shown as the title.
        if (resultCode == -1 && requestCode == 1) {
            Bundle b = data.getExtras();
            String ringPath = b.getString("ringPath");
            String ringName = b.getString("title");
            AppSettings.getInstance(this).setRingtonePath(ringPath);
            AppSettings.getInstance(this).setRingtoneTitle(ringName);
            this.ringtoneNameText.setText(ringName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ring:
                // This is the same as negating the flag. Each switch is saved at once, before its
                // check box is updated, and all three switches send the same action.
                this.ringEnabled = !this.ringEnabled ? true : false;
                HomeCalendarFragment.resumeRefreshFlag = true;
                this.settings.setShowTips(this.ringEnabled);
                this.ringCheck.setChecked(this.ringEnabled);
                sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_RingStateChanged"));
                return;
            case R.id.layout_vibrate:
                this.vibrateEnabled = !this.vibrateEnabled ? true : false;
                HomeCalendarFragment.resumeRefreshFlag = true;
                this.settings.setShowGuide(this.vibrateEnabled);
                this.vibrateCheck.setChecked(this.vibrateEnabled);
                sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_RingStateChanged"));
                return;
            case R.id.layout_led:
                this.ledEnabled = !this.ledEnabled ? true : false;
                HomeCalendarFragment.resumeRefreshFlag = true;
                this.settings.setAutoSync(this.ledEnabled);
                this.ledCheck.setChecked(this.ledEnabled);
                sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_RingStateChanged"));
                return;
            case R.id.layout_ringtone:
                Intent intent = new Intent();
                intent.setClass(this, NewChooseRingActivity.class);
                intent.putExtra("selectedPath", this.settings.getRingtonePath());
                startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_setting);
        this.settings = AppSettings.getInstance(this);
        initViews();
    }
}
