/*
 * Hosts a HotThreadListFragment in list_container behind a back button. onCreate inflates the
 * layout, wires the button, swaps the fragment in and logs an analytics event tagged with the
 * install channel read through AppInfo. onDestroy logs the same event again. The back button and
 * the back key both finish the activity.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import com.analytics.sdk.Analytics;

public class NewThreadActivity extends EFragmentActivity implements View.OnClickListener {
	private BaseButton backButton;
	private HotThreadListFragment fragment;
	private AppInfo userInfoHelper;
	private long startTime;

	private void initViews() {
		backButton = (BaseButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
        showFragment();
	}

	private void showFragment() {
		fragment=new HotThreadListFragment();
		// commitAllowingStateLoss avoids the exception commit throws once the activity state has
		// been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.list_container, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		if(v==backButton){
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_magazine);
		// Created before the event call, which reads the channel from it.
		userInfoHelper = new AppInfo(getApplicationContext());
        startTime = System.currentTimeMillis();
		initViews();
		Analytics.onEvent(getApplicationContext(),"newpoststime",userInfoHelper.getChannel(getApplicationContext())+"_newpoststime");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Analytics.onEvent(getApplicationContext(),"newpoststime",userInfoHelper.getChannel(getApplicationContext())+"_newpoststime");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the down action of the back key finishes here. The method then returns false,
		// reporting the key as not handled.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ret = false;
			this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
