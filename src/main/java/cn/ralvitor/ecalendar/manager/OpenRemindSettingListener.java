/*
 * Click handler that opens the remind-settings screen from the given Activity.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.settings.RemindSettingActivity;

final class OpenRemindSettingListener implements
		View.OnClickListener {
	final Activity activity;
	
	OpenRemindSettingListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, RemindSettingActivity.class);
		// Request code 100 identifies this launch when the result comes back to the Activity.
		activity.startActivityForResult(intent, 100);
	}
}
