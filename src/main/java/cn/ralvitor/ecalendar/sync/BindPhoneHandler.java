/*
 * Turns numeric messages posted to it into UI steps on the bind-phone screen of the given
 * activity. Codes 6 and 7 both open VerifyCodeActivity for request code 100 with the trimmed phone
 * input, mode_type 1 and the account flag, and differ only in the "succesful" extra and the toast
 * shown. Codes 4, 5 and 9 toggle activity.layout, and 8, 9 and 1005 show toasts; any other code is
 * ignored.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;

class BindPhoneHandler extends Handler {

	final BindPhoneActivity activity;

	BindPhoneHandler(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 6:
				//跳转到输入验证码界面
				Intent intent = new Intent(activity.activity, VerifyCodeActivity.class);
				String phoneString = activity.phoneInput.getText().toString().trim();
				intent.putExtra("phone_num", phoneString);
				// mode_type 1 makes VerifyCodeActivity use the change-number title and show or
				// hide its password section according to has_etouch_account.
				intent.putExtra("mode_type", 1);
				intent.putExtra("has_etouch_account", activity.hasAccount); //1 已有易通帐号 0没有易通帐号
				intent.putExtra("succesful", true);
				activity.startActivityForResult(intent, 100);
				activity.showToast(activity.getString(R.string.register_succesful));
				break;
			case 4:
				activity.layout.setVisibility(View.VISIBLE);
				break;
			case 5:
				activity.layout.setVisibility(View.GONE);
				break;
			case 8:
				activity.showToast(activity.getString(R.string.sms_frequency_out));
				break;
			case 7:
				//跳转到输入验证码界面
				String phoneText = activity.phoneInput.getText().toString().trim();
				Intent smsIntent = new Intent(activity.activity, VerifyCodeActivity.class);
				// false makes VerifyCodeActivity skip its 60-second countdown and enable the
				// resend button at once.
				smsIntent.putExtra("succesful", false);
				smsIntent.putExtra("has_etouch_account", activity.hasAccount); //1 已有易通帐号 0没有易通帐号
				smsIntent.putExtra("phone_num", phoneText);
				smsIntent.putExtra("mode_type", 1);
				activity.startActivityForResult(smsIntent, 100);
				activity.showToast(activity.getString(R.string.register_succesful_send_sms));
				break;
			case 9:
				activity.layout.setVisibility(View.GONE);
				activity.showToast(activity.getString(R.string.register_successful_send_sms_failed));
				break;
			case 1005:
				activity.showToast(activity.getResources().getString(R.string.no_network));
				break;
		}
	}
}
