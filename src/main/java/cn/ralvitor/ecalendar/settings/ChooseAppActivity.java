/*
 * Lists apps to choose from. onCreate binds the list and the click listener, then starts
 * LoadAppsThread with this activity. That thread can reach packageManager, apps and the handler
 * created with the activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;

import java.util.ArrayList;

public class ChooseAppActivity extends EActivity {

	ArrayList apps = new ArrayList();

	PackageManager packageManager;

	ListView appList;

	ProgressDialog loadingDialog;

	Handler handler = new ChooseAppHandler(ChooseAppActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_app);
		packageManager = this.getPackageManager();
		appList = (ListView) findViewById(R.id.app_list);
		appList.setOnItemClickListener(new AppItemClickListener(ChooseAppActivity.this));
		LoadAppsThread thread = new LoadAppsThread(ChooseAppActivity.this);
		// The app list is filled by the thread, so onCreate returns before loading ends.
		thread.start();
	}

}
