/*
 * Dispatches messages for EcalendarHealthActivity on msg.what: reloading data, showing or hiding
 * the ad image and its icon, opening and closing a loading dialog, and offering an update prompt
 * whose yes button goes to OpenWebsiteClickListener.
 */
package cn.ralvitor.ecalendar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;

class EcalendarHealthHandler extends Handler {
	final EcalendarHealthActivity activity;

	EcalendarHealthHandler(EcalendarHealthActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages that arrive while the activity is finishing are dropped, so no dialog or view
		// change is attempted on a window that is going away.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 6:
			activity.reloadData(0);
			break;
		case 5410817:
			activity.adImage.setVisibility(View.VISIBLE);
			// msg.obj must be an AppsGamesBean here; it is kept on the activity, where
			// AppDownloadClickListener later reads its id and title.
			activity.appsGame = (AppsGamesBean) msg.obj;
			UrlImageLoader imageLoader = new UrlImageLoader();
			if (!TextUtils.isEmpty(activity.appsGame.iconUrl)) {
				// A bitmap returned at once, and not recycled, is shown right away; the
				// IconLoadCallback passed in shows the icon if it arrives later instead.
				Bitmap icon = imageLoader.load(activity.appsGame.iconUrl, new IconLoadCallback(this));
				if (icon != null && !icon.isRecycled()) {
					activity.showAd(icon);
				}
			}
			break;
		case 5410818:
			activity.adImage.setVisibility(View.GONE);
			break;
		case -2:
			// A new dialog is built on every -2 message; the -1 case cancels whichever one is
			// stored in progressDialog at that time.
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.loading));
			activity.progressDialog.show();
			break;
		case -1:
			// Only a dialog that exists and is showing is cancelled; data is then reloaded the
			// same way as for message 6.
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.cancel();
			activity.reloadData(0);
			break;
		case 500:
			new AlertDialog.Builder(activity).setTitle(R.string.alert_dlg_title)
					.setMessage(R.string.health_update_alert)
					.setPositiveButton(R.string.yes, new OpenWebsiteClickListener(this))
					.setNegativeButton(R.string.no, null).show();
			break;
		default:
			break;
		}
	}
}
