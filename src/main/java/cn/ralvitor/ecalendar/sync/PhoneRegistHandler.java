/*
 * Applies phone-registration UI updates on the handler's thread, chosen by msg.what. The cases
 * fill the phone field, toggle the loading layout and clear button, open VerifyCodeActivity with
 * request code 100, show error toasts, and complete registration on 1000. Codes without a case are
 * ignored.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.manager.PushManager;

/**
 * Regist Handler
 */
class PhoneRegistHandler extends Handler{

	final PhoneRegistActivity activity;
	PhoneRegistHandler(final PhoneRegistActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.phoneInput.setText(activity.userName);
			activity.phoneInput.setSelection(activity.userName.length());
			break;

		case 4:
			activity.layout.setVisibility(View.VISIBLE);
			break;
		case 5:
			activity.layout.setVisibility(View.GONE);
			break;
		// Cases 6 and 7 both open VerifyCodeActivity with the trimmed phone number. The succesful
		// extra tells it whether the verify SMS was sent, and the toast that follows matches.
		case 6: {
			Intent intent = new Intent(
					activity, VerifyCodeActivity.class);
			intent.putExtra("phone_num", activity.phoneInput.getText().toString().trim());
			intent.putExtra("succesful", true);
			activity.startActivityForResult(intent, 100);
		}
		activity.showToast(activity.getString(R.string.send_verify_sms));
		break;
	case 7: {
		Intent intent = new Intent(
				activity,
				VerifyCodeActivity.class);
		intent.putExtra("phone_num", activity.phoneInput.getText().toString().trim());
		intent.putExtra("succesful", false);
		activity.startActivityForResult(intent, 100);
	}
		activity.showToast(activity.getString(R.string.send_verify_sms_wrong));
		break;
	case 8:
		activity.showToast(activity.getString(R.string.intent_fail));
		break;

	case 2001:
		activity.clearButton.setVisibility(View.VISIBLE);

		break;
	case 2002:
		activity.clearButton.setVisibility(View.INVISIBLE);
		activity.phoneInput.requestFocus();
		break;
	// Registration succeeded. It passes the channel name plus "_reg" to com.e.a.f.a, broadcasts
	// the user change, registers push and flags the user center for refresh. It then shows a
	// dialog built from msg.arg1, stamps the local update time, uploads the stored period settings
	// and finishes with RESULT_OK.
	case 1000:
		activity.showToast(activity.getString(R.string.login_success));
		// 用户注册统计,reg
		AppInfo appinfo = new AppInfo(activity.getApplicationContext());
		com.e.a.f.a(activity
						.getApplicationContext(), "user",appinfo.getChannel(activity
								.getApplicationContext()) + "_reg");
		activity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
		PushManager.getInstance(activity.getApplicationContext()).register();
		UserCenterFragment.needRefresh = true;

		activity.setResult(Activity.RESULT_OK);
		LevelDialogs.showFlipDialog(activity, msg.arg1, activity.getString(R.string.destroy_account), false);
		activity.myPreferences.setLastUpdateTime(System.currentTimeMillis());
		activity.uploadMenstrualCycle(
				activity.myPreferences
						.getPeriodDays(),
				activity.myPreferences
						.getCycleDays(),
				activity.myPreferences
						.getLastPeriodDate());
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		break;
	case 1002:
		activity.showToast(activity.getString(R.string.process_fail3));
		break;
	case 9:
		activity.layout.setVisibility(View.GONE);
		activity.showToast(activity.getString(R.string.get_user_info_fail));
		break;
	// Case 10 hides the layout only if it is visible, and uses INVISIBLE so the layout keeps its
	// space; cases 5 and 9 use GONE.
	case 10:
		if (activity.layout.getVisibility() == View.VISIBLE) {
			activity.layout.setVisibility(View.INVISIBLE);
		}
		break;
	case 1005:
		activity.showToast(activity.getResources().getString(R.string.user_not_regist));
		break;
	}
	}
}
