/*
 * Turns result codes posted by the WeChat worker threads into UI effects on the handler's thread.
 * Codes 1000, 1001 and 1003 settle the login flag, and only 1000 sets it true. 1004 and 1005 show
 * a credit toast using arg1, and unknown codes are ignored.
 */
package cn.ralvitor.ecalendar.ladies.wxapi;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class WxResultHandler extends Handler {
	final WXEntryActivity activity;

	WxResultHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			RegistAndLoginActivity.wxLoginPending = true;
			activity.finish();
			break;
		// Unlike 1003, this shows the error but leaves the activity open.
		case 1001:
			RegistAndLoginActivity.wxLoginPending = false;
			AppUtils.showToast(activity, activity.getString(R.string.wechat_invaild));
			break;
		case 1003:
			AppUtils.showToast(activity, activity.getString(R.string.get_userinfo_failed));
			RegistAndLoginActivity.wxLoginPending = false;
			activity.finish();
			break;
		case 1004:
			AppUtils.showCreditsToast(activity.getApplicationContext(), msg.arg1, activity.getString(R.string.qq_more),false);
			break;
		case 1005:
			AppUtils.showCreditsToast(activity.getApplicationContext(), msg.arg1,  activity.getString(R.string.share_target_wechat),true);			
			break;
		default:
			break;
		}
	}
}
