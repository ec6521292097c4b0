/*
 * Message 0 redraws each platform label from the activity's bound flags, and for QQ, WeChat and
 * other it falls back to syncDataManager when the flag is false. Message 1 announces the user
 * change and then queues message 0. OauthLoginThread sends 1, and the toggle and unbind listeners
 * send 0, through refreshHandler.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.UserCenterFragment;

class BindSnsHandler extends Handler {

	final BindSNSActivity activity;

	BindSnsHandler(BindSNSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Sina has no syncDataManager fallback, unlike the other labels.
			if (activity.sinaBound) {
				activity.sinaStatusText.setText(activity.bindText);
			} else {
				activity.sinaStatusText.setText(activity.unbindText);
			}

			// qqBound sets both the qq and other (Qzone) labels, and wxBound sets the wechat
			// label. BindSnsClickListener uses the same pairing, so change the two together.
			if (activity.qqBound) {
				activity.qqStatusText.setText(activity.bindText);
				activity.otherStatusText.setText(activity.bindText);
			} else {
				if (activity.syncDataManager.isQqBound()) {
					activity.qqStatusText.setText(activity.bindText);
				} else {
					activity.qqStatusText.setText(activity.unbindText);
				}
				if (activity.syncDataManager.isOtherBound()) {
					activity.otherStatusText.setText(activity.bindText);
				} else {
					activity.otherStatusText.setText(activity.unbindText);
				}
			}

			if (activity.wxBound) {
				activity.wechatStatusText.setText(activity.bindText);
			} else {
				if (activity.syncDataManager.isWechatBound()) {
					activity.wechatStatusText.setText(activity.bindText);
				} else {
					activity.wechatStatusText.setText(activity.unbindText);
				}
			}
			break;
		case 1:
			activity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
			UserCenterFragment.needRefreshUser = true;
			// The redraw is queued behind the current message, not run inline.
			activity.refreshHandler.sendEmptyMessage(0);
			break;
		}
	}
}
