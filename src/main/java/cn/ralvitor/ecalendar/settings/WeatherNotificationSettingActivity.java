/*
 * Settings screen with three rows, each reading and writing AppSettings. The notification row
 * flips the stored flag, updates its checkbox and status text, and sends a broadcast. The weather
 * row flips only its flag and checkbox. The status-bar row opens ConfigureStatusBarWeatherActivity
 * with request code 1, and when that returns RESULT_OK the style label is read again from
 * AppSettings.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;

/**
 * Serves as its own click listener, and onClick tells the views apart by identity.
 */
public class WeatherNotificationSettingActivity extends EActivity implements View.OnClickListener{
	private AppSettings settingsManager;
	private BaseButton backButton;
	private LinearLayout notificationRow, statusBarRow, weatherRow;
	private CheckBox notificationCheckBox, weatherCheckBox;
	private BaseTextView notificationStatusText, statusBarStyleText;
	private String[] styleNames;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_notification_setting);
		settingsManager = AppSettings.getInstance(this);
		// Labels are read at getStatusBarStyle() + 1, so this array needs one more entry than the
		// largest stored value. For example, a stored 0 shows element 1.
		styleNames = getResources().getStringArray(R.array.start_pages);
		// Runs after settingsManager and styleNames are assigned, because initViews reads both.
		initViews();
	}
	
	private void initViews(){
		notificationRow = (LinearLayout) findViewById(R.id.notification_row);
		statusBarRow = (LinearLayout) findViewById(R.id.statusbar_row);
		weatherRow = (LinearLayout) findViewById(R.id.weather_row);
		notificationStatusText = (BaseTextView) findViewById(R.id.notification_status);
		statusBarStyleText = (BaseTextView) findViewById(R.id.weather_status);
		notificationCheckBox = (CheckBox) findViewById(R.id.notification_checkbox);
		weatherCheckBox = (CheckBox) findViewById(R.id.weather_checkbox);
		backButton = (BaseButton) findViewById(R.id.ib_back);;
		backButton.setOnClickListener(this);
		notificationRow.setOnClickListener(this);
		statusBarRow.setOnClickListener(this);
		weatherRow.setOnClickListener(this);
		
		// Checkbox states start from the stored settings.
		notificationCheckBox.setChecked(settingsManager.isWeatherNotificationEnabled());
		weatherCheckBox.setChecked(settingsManager.isWeatherAlertEnabled());
		statusBarStyleText.setText(styleNames[settingsManager.getStatusBarStyle() + 1]);
		if(settingsManager.isWeatherNotificationEnabled()){
			notificationStatusText.setText(getString(R.string.weather_notification_open));
	    } else {
	    	notificationStatusText.setText(getString(R.string.weather_notification_close));
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves the label unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			// The new style is read from AppSettings; the result Intent is not used.
			int style = settingsManager.getStatusBarStyle();
			statusBarStyleText.setText(styleNames[style + 1]);

			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}else if(v == notificationRow){
			// The stored value is flipped, not the checkbox's, and the new value is then mirrored
			// to the checkbox.
			boolean notification = !settingsManager.isWeatherNotificationEnabled();
			settingsManager.setWeatherNotificationEnabled(notification);
			notificationCheckBox.setChecked(notification);
			if(notification){
				notificationStatusText.setText(getString(R.string.weather_notification_open));
		    } else {
		    	notificationStatusText.setText(getString(R.string.weather_notification_close));
		    }
		    // Sent on every toggle, on or off, after the new value is stored.
		    sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_viewHideNotification"));
		}else if(v == statusBarRow){
			// Request code 1 is the case that onActivityResult handles.
			startActivityForResult(new Intent(this, ConfigureStatusBarWeatherActivity.class), 1);
		}else if(v == weatherRow){
			// The weather row changes no text and sends no broadcast.
			boolean weather = !settingsManager.isWeatherAlertEnabled();
			settingsManager.setWeatherAlertEnabled(weather);
			weatherCheckBox.setChecked(weather);
		}
    }
}
