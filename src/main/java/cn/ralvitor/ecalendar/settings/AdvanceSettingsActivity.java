/*
 * Advanced settings screen where each row is a clickable layout, dispatched by identity in one
 * onClick. Two rows flip boolean values in SettingsManager and copy the stored result into their
 * checkbox. One row opens a ChoiceDialog over the sound_choice array, and the others open the
 * backup, account and birthday-import screens. onCreate builds choices, context and settings
 * before any click can arrive, and it shows the current values.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.view.ChoiceDialog;

public class AdvanceSettingsActivity extends EActivity implements View.OnClickListener {
	private LinearLayout checkLayout;
	private LinearLayout choiceLayout;
	private LinearLayout backupLayout;
	private LinearLayout mcLayout;
	private LinearLayout importLayout;
	private LinearLayout hideLayout;
	TextView choiceText;
	private CheckBox checkBox;
	private CheckBox hideCheckBox;

	private Context context;
	String[] choices;
	SettingsManager settings;

	@Override
	public void onClick(View v) {
		// Views are compared by reference against the layouts found in onCreate. A click from any
		// other view does nothing.
		if (v == checkLayout) {
			// The checkbox is set from the stored value after the write, so it always shows what
			// the settings hold.
			settings.setRefreshSoundEnabled(!settings.isRefreshSoundEnabled());
			checkBox.setChecked(settings.isRefreshSoundEnabled());
		} else if (v == hideLayout) {
			settings.setNotificationHidden(!settings.isNotificationHidden());
			hideCheckBox.setChecked(settings.isNotificationHidden());
			// The broadcast is sent after the new value is stored, so receivers of this action
			// read the updated setting.
			sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_viewHideNotification"));
		} else if (v == choiceLayout) {
			ChoiceDialog dlg = new ChoiceDialog(this);
			// ChoiceListener receives this activity and the dialog, and it gets the same choices
			// array that the label uses.
			dlg.setItems(choices, new ChoiceListener(this, dlg));
			dlg.show();

		} else if (v == backupLayout) {
			Intent intent = new Intent(context, BackupAndRecoveryActivity.class);
			startActivity(intent);
		} else if (v == mcLayout) {
			Intent intent = new Intent(context, MCSettingsActivity.class);
			startActivity(intent);
		} else if (v == importLayout) {
			Intent intent = new Intent(context, ImportBirthdayActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advance_settings_activity);
		choices = this.getResources().getStringArray(R.array.sound_choice);
		// Kept for building the intents in onClick.
		context = this;
		settings = SettingsManager.getInstance(context);
		checkLayout = (LinearLayout) findViewById(R.id.checklayout);
		hideLayout = (LinearLayout) findViewById(R.id.hide_layout);
		choiceLayout = (LinearLayout) findViewById(R.id.choicelayout);
		backupLayout = (LinearLayout) findViewById(R.id.backuplayout);
		mcLayout = (LinearLayout) findViewById(R.id.mclayout);
		importLayout = (LinearLayout) findViewById(R.id.import_lunar_layout);
		choiceText = (TextView) findViewById(R.id.tv_sound_title);

		checkLayout.setOnClickListener(this);
		hideLayout.setOnClickListener(this);
		choiceLayout.setOnClickListener(this);
		backupLayout.setOnClickListener(this);
		mcLayout.setOnClickListener(this);
		importLayout.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		hideCheckBox = (CheckBox) findViewById(R.id.hide_checkbox);
		checkBox.setChecked(settings.isRefreshSoundEnabled());
		hideCheckBox.setChecked(settings.isNotificationHidden());
		// The stored sound choice is an index into choices. A value outside the array's range
		// would throw here.
		choiceText.setText(choices[settings.getSoundChoice()]);
	}

}
