/*
 * Configures the weather widget. When a weather city is already stored, onCreate returns the
 * result immediately. Otherwise it waits for a click on one of three options, which stores that
 * style with widget kind 1. Both paths go through sendResult, which sets the result and broadcasts
 * the same update action the day widget uses, before finishing.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager;

public class ConfigureWeatherActivity extends Activity implements View.OnClickListener {

	private Context context;

	private LinearLayout optionOneLayout;
	private LinearLayout optionTwoLayout;
	private LinearLayout optionThreeLayout;

	private SettingsManager settings;
	private int widgetId;
	
	/**
	 * Sets the result and broadcasts, but does not finish. Each caller calls finish itself.
	 */
	private void sendResult(){
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Without extras, widgetId keeps its default of 0. With extras but no id, it becomes
			// INVALID_APPWIDGET_ID.
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE"));
		setResult(RESULT_OK, resultValue);
	}

	@Override
	public void onClick(View v) {
		if (v == optionOneLayout) {
		    settings.setWidgetStyle(0,1);
		} else if (v == optionTwoLayout) {
			settings.setWidgetStyle(1,1);
		} else if (v == optionThreeLayout) {
			settings.setWidgetStyle(2,1);
		}
		sendResult();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context=ConfigureWeatherActivity.this;
		settings = SettingsManager.getInstance(context);
		// finish only schedules the close, so the rest of onCreate still runs and sets up the
		// layout.
		if(!settings.getWeatherCity().equals("")){
			sendResult();
			finish();
		}
		setContentView(R.layout.configure_option);
		optionOneLayout = (LinearLayout) findViewById(R.id.option_one_layout);
		optionTwoLayout = (LinearLayout) findViewById(R.id.option_two_layout);
		optionThreeLayout = (LinearLayout) findViewById(R.id.option_three_layout);
		optionOneLayout.setOnClickListener(this);
		optionTwoLayout.setOnClickListener(this);
		optionThreeLayout.setOnClickListener(this);
	}

}
