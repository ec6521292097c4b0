/*
 * Backup and restore screen. Its backup, restore and clear rows each get their own
 * BackupClickListener. backup and restore each start a new thread, BackupThread or RestoreThread,
 * built with this activity. Those helpers can reach the handler, the progressDialog and the
 * settings fields through the activity. onCreate sets the auto-backup checkbox from
 * SettingsManager and warns when the SD card is unavailable.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.utils.SdCardUtils;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

public class BackupAndRecoveryActivity extends EActivity {

	private LinearLayout backupLayout;
	private LinearLayout restoreLayout;
	private LinearLayout clearLayout;
	CheckBox autoBackupBox;

	SettingsManager settings;

	ProgressDialog progressDialog;

	/**
	 * Created with the activity on the thread that constructs it.
	 */
	Handler handler = new BackupHandler(BackupAndRecoveryActivity.this);

	private View.OnClickListener createClickListener() {
		return new BackupClickListener(BackupAndRecoveryActivity.this);
	}

	/**
	 * Each call starts a new BackupThread and returns at once.
	 */
	public final void backup() {
		BackupThread backupThread = new BackupThread(
				BackupAndRecoveryActivity.this);
		backupThread.start();
	}

	/**
	 * Each call starts a new RestoreThread and returns at once.
	 */
	public final void restore() {
		RestoreThread restoreThread = new RestoreThread(
				BackupAndRecoveryActivity.this);
		restoreThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.backup_recovery);
		settings = SettingsManager.getInstance(this);
		backupLayout = (LinearLayout) findViewById(R.id.backup_layout);
		restoreLayout = (LinearLayout) findViewById(R.id.restore_layout);
		clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
		backupLayout.setOnClickListener(createClickListener());
		restoreLayout.setOnClickListener(createClickListener());
		clearLayout.setOnClickListener(createClickListener());
		autoBackupBox = (CheckBox) findViewById(R.id.auto_backup_checkbox);
		autoBackupBox.setChecked(settings.isAutoBackup());
		// Only a toast is shown. The rows stay active even without an SD card.
		if(!SdCardUtils.isAvailable()){
			AppUtils.showToast(BackupAndRecoveryActivity.this, "SD卡不可用");
		}
	}

}
