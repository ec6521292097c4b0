/*
 * Handles taps on an installed game's open label by starting the launch intent found when the row
 * was bound. It then records event 1 for the bean's id, the same code the install listener
 * records.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.GamesBean;

class GameLaunchClickListener
		implements View.OnClickListener {
	final Intent intent;
	final GamesBean bean;
	final AppsGameAdapter adapter;

	GameLaunchClickListener(AppsGameAdapter adapter, Intent intent, GamesBean bean) {
		this.adapter = adapter;
		this.intent = intent;
		this.bean = bean;
	}

	@Override
	public void onClick(View view)
	{
		this.adapter.host.activity.startActivity(this.intent);
		this.adapter.host.manager.recordEvent(this.adapter.host.activity, this.bean.id, 1, null);
	}
}
