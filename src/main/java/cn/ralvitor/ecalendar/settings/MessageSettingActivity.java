/*
 * Shows the message notification settings and a link to the blocked-contacts screen, and reads and
 * writes each flag through the shared NotifySettings instance. onCreate sets the check boxes and
 * hides the ring and vibrate rows while notifications are off. onClick changes a flag and then
 * re-reads it from NotifySettings to set the matching check box, so each box follows the stored
 * value rather than its own click state.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.NotifySettings;
import cn.ralvitor.ecalendar.tools.chat.BlackContactsActivity;

/**
 * 消息设置界面
 *
 */
public class MessageSettingActivity extends EActivity implements View.OnClickListener{
	private BaseButton backButton;
	private CheckBox notifyCheck;
	private CheckBox ringCheck;
	private CheckBox vibrateCheck;
	private LinearLayout notifyLayout;
 	LinearLayout ringLayout;
	LinearLayout vibrateLayout;
	private LinearLayout blackListLayout;
	NotifySettings settingsManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);;
		setContentView(R.layout.msg_setting);
		
		backButton = (BaseButton)findViewById(R.id.btn_back);
		notifyLayout = (LinearLayout)findViewById(R.id.layout_short_msg);
 		ringLayout = (LinearLayout)findViewById(R.id.layout_ring);
		vibrateLayout = (LinearLayout)findViewById(R.id.layout_vibrate);

		blackListLayout = (LinearLayout)findViewById(R.id.layout_black_list);
		backButton.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		ringLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);
		blackListLayout.setOnClickListener(this);
		
		notifyCheck = (CheckBox)findViewById(R.id.check_short_msg);
		ringCheck = (CheckBox)findViewById(R.id.check_ring);
		vibrateCheck = (CheckBox)findViewById(R.id.check_vibrate);
		settingsManager = NotifySettings.getInstance(getApplicationContext());
		
		// The notify box is set to the inverse of the flag: it is checked when notifications are
		// disabled and unchecked when they are enabled.
		notifyCheck.setChecked(!settingsManager.isNotifyEnabled());
		
		// The ring and vibrate rows are shown only while the notify flag is on; onClick makes them
		// visible again when the flag is turned back on.
		if (settingsManager.isNotifyEnabled()) {
			ringLayout.setVisibility(View.VISIBLE);
			vibrateLayout.setVisibility(View.VISIBLE);
		} else {
			ringLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
		}
		
		ringCheck.setChecked(settingsManager.isRingEnabled());
		vibrateCheck.setChecked(settingsManager.isVibrateEnabled());
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
			//短信通知
		case R.id.layout_short_msg:
			// Turning notifications off is not done here. This branch shows a confirmation dialog
			// and leaves any change to MessageSettingClickListener, so the flag is still on when
			// the lines after the if run. Turning notifications on needs no confirmation and also
			// reveals the ring and vibrate rows.
			if (settingsManager.isNotifyEnabled()) {
				TwoButtonDialog c = new TwoButtonDialog(this);
				c.setTitle(getResources().getString(R.string.warm_prompt));
				c.setMessage(getResources().getString(R.string.notify_disabled));
				c.setPositiveButton(getResources().getString(R.string.str_calendar_ok), new MessageSettingClickListener(MessageSettingActivity.this));
				c.setNegativeButton(getResources().getString(R.string.str_cancel), null);
				c.show();
				
			} else {
				ringLayout.setVisibility(View.VISIBLE);
				vibrateLayout.setVisibility(View.VISIBLE);
				settingsManager.setNotifyEnabled(true);
			}
			// Set from the stored flag, so on the dialog path the box still shows the enabled
			// state at this point.
			notifyCheck.setChecked(!settingsManager.isNotifyEnabled());
			break;
			//振铃
 		case R.id.layout_ring:
			// Flips the stored ring flag; the check box below is then synced from the stored
			// value.
			if (settingsManager.isRingEnabled()) {
				settingsManager.setRingEnabled(false);
			} else {
				settingsManager.setRingEnabled(true);
			}
			ringCheck.setChecked(settingsManager.isRingEnabled());
			break;
			//震动
		case R.id.layout_vibrate:
			// The vibrate flag uses the same flip-and-resync steps as ring.
			if (settingsManager.isVibrateEnabled()) {
				settingsManager.setVibrateEnabled(false);
			} else {
				settingsManager.setVibrateEnabled(true);
			}
			vibrateCheck.setChecked(settingsManager.isVibrateEnabled());
			break;
			//黑名单
		case R.id.layout_black_list:
			// Opens the blocked-contacts list without asking for a result.
			Intent intent = new Intent(this, BlackContactsActivity.class);
			startActivity(intent);
			break;
		}
	}
}
