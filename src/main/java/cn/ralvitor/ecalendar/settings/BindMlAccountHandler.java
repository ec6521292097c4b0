/*
 * Applies the upload's message codes on the handler's thread. Messages 0 and 1 show and hide
 * accountLayout, and 2, 1012 and 1013 show different toasts. Message 1000 returns the account with
 * RESULT_OK and closes the activity. The codes match those that UploadMlAccountThread sends.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class BindMlAccountHandler extends Handler {
	final BindMlAccountActivity activity;

	BindMlAccountHandler(BindMlAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.accountLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.accountLayout.setVisibility(View.GONE);
			break;
		case 2:
			AppUtils.showToast(activity.context,
					activity.getString(R.string.str_set_failed));
			break;
		case 1000:
			Intent intent = new Intent();
			// The account is read from accountEdit when the message arrives, not taken from the
			// value that was uploaded.
			intent.putExtra("ml_account", activity.accountEdit.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 1012:
			AppUtils.showToast(activity.context,
					activity.getString(R.string.custom_name_delete_toast));
			break;
		case 1013:
			AppUtils.showToast(activity.context, activity.getString(R.string.custom_name_deny_toast));
			break;
		}
	}
}
