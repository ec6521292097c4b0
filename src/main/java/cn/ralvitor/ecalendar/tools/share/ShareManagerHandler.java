/*
 * Turns the result codes that ShareManager and SharePostThread post into user feedback on the
 * thread that owns ShareManager's handler. what selects the outcome and arg1 selects Sina (1111)
 * or QQ (2222) wording. Success toasts, removes the delayed share when notifications are on,
 * vibrates and calls onShareSuccess. Failures show a toast or, when showNotification is set, a
 * failure notification, and call onShareFailure. All state is read straight from the owning
 * ShareManager's fields.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class ShareManagerHandler extends Handler {
	/**
	 * Gives the handler access to the manager's context, flags, sync id and listener.
	 */
	final ShareManager owner;

	ShareManagerHandler(final ShareManager shareManager) {
		owner = shareManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// arg1 0 shows no toast, but the success steps below still run.
			if (msg.arg1 == 2222) {
				Toast.makeText(owner.context,
						owner.context.getResources().getString(R.string.fenxiang_tecent_success), Toast.LENGTH_SHORT)
						.show();
			} else if (msg.arg1 == 1111) {
				Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_sina_success),
						Toast.LENGTH_SHORT).show();
			}
			// The delayed share record is removed by syncId only when notifications are on, which
			// is the mode that stores it for resending.
			if (owner.showNotification) {
				CalendarDatabase.getInstance(owner.context).deleteDelayedShare(owner.syncId);
			}
			// A 200 ms vibration confirms success.
			AppUtils.vibrate(owner.context, 200L);
			owner.listener.onShareSuccess();
			break;
		case 20012:
			if (owner.showNotification) {
				// Only the Sina paths produce 20012, and they always set obj to the status text,
				// which becomes the notification's text.
				owner.showFailureNotification(owner.context.getResources().getString(R.string.fenxiang_share_repeat), msg.obj
						.toString());
			} else {
				Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_share_repeat),
						Toast.LENGTH_SHORT).show();
			}
			owner.listener.onShareFailure();
			break;
		case 1005:
			if (msg.arg1 == 2222) {
				if (owner.showNotification) {
					owner.showFailureNotification(owner.context.getResources().getString(R.string.fenxiang_tecent_failure), "");
				} else {
					Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_tecent_failure),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.arg1 == 1111) {
				if (owner.showNotification) {
					owner.showFailureNotification(owner.context.getResources().getString(R.string.fenxiang_sina_repeat), msg.obj
							.toString());
				} else {
					Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_sina_repeat),
							Toast.LENGTH_SHORT).show();
				}
			}
			owner.listener.onShareFailure();
			break;
		case 1008:
			if (msg.arg1 == 2222) {
				if (owner.showNotification) {
					owner.showFailureNotification(owner.context.getResources().getString(R.string.fenxiang_tecent_repeat), "");
				} else {
					Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_tecent_repeat),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.arg1 == 1111) {
				if (owner.showNotification) {
					owner.showFailureNotification(owner.context.getResources().getString(R.string.fenxiang_sina_failure), msg.obj
							.toString());
				} else {
					Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_sina_failure),
							Toast.LENGTH_SHORT).show();
				}
			}
			owner.listener.onShareFailure();
			break;
		// Sent with sendEmptyMessage, so arg1 is 0 and obj is null; the "" text makes the
		// notification fall back to the stored content.
		case 1010:
			if (owner.showNotification) {
				owner.showFailureNotification(owner.context.getResources().getString(R.string.friendly_net), "");
			} else {
				Toast.makeText(owner.context, owner.context.getResources().getString(R.string.friendly_net), Toast.LENGTH_SHORT)
						.show();
				// With notifications on, the listener is not called for this code.
				owner.listener.onShareFailure();
			}

			break;
		// When arg1 is neither 1111 nor 2222, nothing is shown, but onShareFailure is still
		// called.
		case 1011:
			if (msg.arg1 == 2222) {
				if (owner.showNotification) {
					owner.showFailureNotification(owner.context.getResources().getString(R.string.fenxiang_failure), "");
				} else {
					Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_failure),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.arg1 == 1111) {
				if (owner.showNotification) {
					owner.showFailureNotification(owner.context.getResources().getString(R.string.fenxiang_failure), msg.obj
							.toString());
				} else {
					Toast.makeText(owner.context, owner.context.getResources().getString(R.string.fenxiang_failure),
							Toast.LENGTH_SHORT).show();
				}
			}
			owner.listener.onShareFailure();
			break;
		case 2:
			// The dialog is stored on the owner so that other code can dismiss it later.
			owner.progressDialog = new ProgressDialog((Activity) owner.context);
			owner.progressDialog.setCanceledOnTouchOutside(false);
			owner.progressDialog.setMessage(owner.context.getResources().getString(R.string.waiting_for_share));
			owner.progressDialog.show();
			break;
		// Every other code is ignored, including 0, which a QQ reply without a "msg" field
		// produces.
		default:
			break;
		}
	}
}
