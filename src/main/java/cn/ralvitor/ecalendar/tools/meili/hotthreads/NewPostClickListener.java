/*
 * Click handler for the new-post text: it passes the activity and a built label to com.e.a.f.a,
 * then starts NewThreadActivity from the stored activity.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.tools.meili.NewThreadActivity;

class NewPostClickListener implements View.OnClickListener {
	
	final NewPostButtonItem item;
	final Activity activity;
	
	NewPostClickListener(NewPostButtonItem newPostButtonItem, Activity activity)
	{
		this.item = newPostButtonItem;
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		AppInfo appInfo = new AppInfo(activity);
		// The third argument joins the channel from AppInfo and the key with an underscore, so a
		// channel "abc" gives "abc_newpostsclick".
		com.e.a.f.a(activity, "newpostsclick", (new StringBuilder()).append(appInfo.getChannel(activity)).append("_").append("newpostsclick").toString());
		Intent intent = new Intent(activity, NewThreadActivity.class);
		activity.startActivity(intent);
	}
}
