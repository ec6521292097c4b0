/*
 * Shows the widget settings: the update interval, the app the widget opens, and an on/off
 * checkbox. Each row sends its clicks to a WidgetSettingsClickListener. onCreate reads the stored
 * values into the three views. When a picked app returns with request code 1, its name, package
 * and activity name are saved and the name is shown at once.
 */
package cn.ralvitor.ecalendar.settings;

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

public class WidgetSettingsActivity extends EActivity
{
	private LinearLayout intervalRow;
	private LinearLayout appRow;
	private LinearLayout checkRow;
	TextView intervalText;
	private TextView appNameText;
	SettingsManager settingsStore;
	CheckBox checkBox;
	/**
	 * Labels from the InterVal array. onCreate indexes it with values 0 to 4, so it needs at least
	 * five entries.
	 */
	String[] intervalLabels;
	ChoiceDialog dialog = null;
	
	 private View.OnClickListener createClickListener()
	 {
	     return new WidgetSettingsClickListener(this);
	 }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	 {
	     String appName;
	     String appPackage;
	     String appActivityName;
	     // Any other request code, or a cancelled result, skips the save but still reaches the
	     // super call.
	     if(resultCode == RESULT_OK && requestCode == 1)
	     {
	         appName = intent.getStringExtra("appName");
	         appPackage = intent.getStringExtra("appPackage");
	         appActivityName = intent.getStringExtra("appActivityName");
	         appNameText.setText(appName);
	         settingsStore.setWidgetApp(appName, appPackage, appActivityName);
	     }
	     super.onActivityResult(requestCode, resultCode, intent);
	 }
	 
	 @Override
	 protected void onCreate(Bundle bundle)
	 {
	     super.onCreate(bundle);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.settings_widget);
	     settingsStore = SettingsManager.getInstance(this);
	     intervalLabels = getResources().getStringArray(R.array.InterVal);
	     intervalRow = (LinearLayout)findViewById(R.id.ll_widget_interval);
	     appRow = (LinearLayout)findViewById(R.id.ll_widget_app);
	     checkRow = (LinearLayout)findViewById(R.id.ll_widget_checkbox);
	     intervalText = (TextView)findViewById(R.id.tv_interval);
	     appNameText = (TextView)findViewById(R.id.tv_app_name);
	     checkBox = (CheckBox)findViewById(R.id.widget_checkbox);
	     intervalRow.setOnClickListener(createClickListener());
	     appRow.setOnClickListener(createClickListener());
	     checkRow.setOnClickListener(createClickListener());
	     // Maps the stored interval to a label index: 10800000 gives 1, 21600000 gives 2, 43200000
	     // gives 3 and 86400000 gives 4. Any other value falls back to label 0.
	     long interval = settingsStore.getWidgetInterval();
	     int index = 0;
	     if(interval == 10800000)
	     {
	         index = 1;
	     } else
	     if(interval == 21600000)
	     {
	         index = 2;
	     } else
	     if(interval == 43200000)
	     {
	         index = 3;
	     } else
	     if(interval == 86400000L)
	     {
	         index = 4;
	     }
	     intervalText.setText(intervalLabels[index]);
	     appNameText.setText(settingsStore.getWidgetAppName());
	     checkBox.setChecked(settingsStore.isWidgetEnabled());
	 }
}
