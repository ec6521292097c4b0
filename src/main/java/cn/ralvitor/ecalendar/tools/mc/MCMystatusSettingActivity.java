/*
 * Lets the user pick one of four status rows and saves the pick. Tapping a row calls selectStatus,
 * which records the index and shows only that row's check icon. Save posts a message that the
 * handler receives 200 ms later, and the handler then writes selectedIndex through SettingsManager
 * and closes the screen. onCreate must run initViews before selectStatus, because the icon array
 * is filled there.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * 设置用户状态
 *
 */
public class MCMystatusSettingActivity extends EActivity {

	RelativeLayout statusLayout0;

	RelativeLayout statusLayout1;

	RelativeLayout statusLayout2;

	RelativeLayout statusLayout3;

	Button saveButton;

	/**
	 * Index 0 is the first status row; the screen opens on the stored status.
	 */
	private final int defaultIndex = 0;

	/**
	 * 当前状态的图标
	 */
	private ImageView[] statusIcons = new ImageView[4];

	/**
	 * 当前选中的是第几个
	 */
	int selectedIndex = defaultIndex;

	SettingsManager settingsManager;

	/**
	 * Row ids map to indices 0 to 3, in the same order as the statusIcons array.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.statusLayout0) {
				selectStatus(defaultIndex);
			} else if (id == R.id.statusLayout1) {
				selectStatus(1);
			} else if (id == R.id.statusLayout2) {
				selectStatus(2);
			} else if (id == R.id.statusLayout3) {
				selectStatus(3);
			} else if (id == R.id.mc_setting_save) {
				// Saving is deferred: the message carries what = 1 and no data, so the handler
				// reads selectedIndex as it stands when the message arrives.
				Message myStus = handler.obtainMessage();
				myStus.what = 1;
				handler.sendMessageDelayed(myStus, 200);
			}
		}

	};

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				settingsManager.setMCMyStatus(selectedIndex);
				finish();
			}

		}
	};

	private void initViews() {
		statusLayout0 = (RelativeLayout) findViewById(R.id.statusLayout0);
		statusLayout0.setOnClickListener(clickListener);
		statusIcons[0] = (ImageView) findViewById(R.id.status_icon_checked0);

		statusLayout1 = (RelativeLayout) findViewById(R.id.statusLayout1);
		statusLayout1.setOnClickListener(clickListener);
		statusIcons[1] = (ImageView) findViewById(R.id.status_icon_checked1);

		statusLayout2 = (RelativeLayout) findViewById(R.id.statusLayout2);
		statusLayout2.setOnClickListener(clickListener);
		statusIcons[2] = (ImageView) findViewById(R.id.status_icon_checked2);

		statusLayout3 = (RelativeLayout) findViewById(R.id.statusLayout3);
		statusLayout3.setOnClickListener(clickListener);
		statusIcons[3] = (ImageView) findViewById(R.id.status_icon_checked3);

		saveButton = (Button) findViewById(R.id.mc_setting_save);
		saveButton.setOnClickListener(clickListener);
	}

	/**
	 * Any index outside 0 to 3 hides every icon but is still stored. Example: index 2 makes icons
	 * 0, 1 and 3 GONE and icon 2 VISIBLE.
	 */
	final void selectStatus(int index) {
		selectedIndex = index;
		for (int i = 0; i < statusIcons.length; i++) {
			if (i == index) {
				statusIcons[i].setVisibility(View.VISIBLE);
			} else {
				statusIcons[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request code 0 closes this screen as well.
		if (resultCode == RESULT_OK && requestCode == 0) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_mystatus_setting);
		settingsManager = SettingsManager.getInstance(this);
		initViews();
		// The screen opens on the stored status rather than on defaultIndex.
		selectStatus(settingsManager.getMCMyStatus());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and closes the screen without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	@Override
	public boolean isGotoSlideGuide() {
		return false;
	}

}
