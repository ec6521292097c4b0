/*
 * Listens for one custom broadcast action and opens the task-add screen, copying the broadcast's
 * title, date, time, category id and address across as extras. Broadcasts with any other action
 * are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;

public class SystemEventAddReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.SYSTEMEVENTADD".equals(intent.getAction())){
			addSystemEvent(context, intent);
		}
	}
	
	public void addSystemEvent(Context context,Intent intent){
		Intent i = new Intent(context, TaskAddActivity.class);
		// A receiver's context is not an activity, so starting one from it requires a new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("title", intent.getStringExtra("title"));
		// Missing date and time fields arrive as 0, and a missing sub_catId becomes 1000.
		i.putExtra("year", intent.getIntExtra("year", 0));
		i.putExtra("month", intent.getIntExtra("month", 0));
		i.putExtra("date", intent.getIntExtra("date", 0));
		i.putExtra("hour", intent.getIntExtra("hour", 0));
		i.putExtra("minute", intent.getIntExtra("minute", 0));
		i.putExtra("sub_catId", intent.getIntExtra("sub_catId", 1000));
		i.putExtra("address", intent.getStringExtra("address"));
		context.startActivity(i);
	}
}
