/*
 * Configures the small calendar widget. A click on one of three option layouts stores that style
 * index with widget kind 2. It then reads the widget id from the launching intent, pushes an ls1x1
 * RemoteViews to that widget, broadcasts the widget update action, returns RESULT_OK carrying the
 * id and finishes.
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
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager;

public class ConfigureDayActivity extends Activity implements View.OnClickListener {

	private Context context;

	private LinearLayout optionOneLayout;
	private LinearLayout optionTwoLayout;
	private LinearLayout optionThreeLayout;

	private SettingsManager settings;
	private int widgetId;
	

	@Override
	public void onClick(View v) {
		if (v == optionOneLayout) {
			// The first argument is the chosen style, from 0 to 2. The second is the widget kind,
			// which is 3 for the month widget and 1 for the weather widget.
			settings.setWidgetStyle(0,2);
		} else if (v == optionTwoLayout) {
			settings.setWidgetStyle(1,2);
		} else if (v == optionThreeLayout) {
			settings.setWidgetStyle(2,2);
		}
		// Without extras, widgetId keeps its default of 0. With extras but no id, it becomes
		// INVALID_APPWIDGET_ID.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.ls1x1);
		appWidgetManager.updateAppWidget(widgetId, views);

		// The result has to carry the widget id under EXTRA_APPWIDGET_ID, and it is set before
		// finish so the host receives it.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE"));
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configure_option);
		context=this;
		settings = SettingsManager.getInstance(context);
		optionOneLayout = (LinearLayout) findViewById(R.id.option_one_layout);
		optionTwoLayout = (LinearLayout) findViewById(R.id.option_two_layout);
		optionThreeLayout = (LinearLayout) findViewById(R.id.option_three_layout);
		optionOneLayout.setOnClickListener(this);
		optionTwoLayout.setOnClickListener(this);
		optionThreeLayout.setOnClickListener(this);
	}

}
