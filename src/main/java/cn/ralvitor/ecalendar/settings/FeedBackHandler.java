package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * Runs on the thread that created it. Codes are 0 for the network toast, 1 to show progress, and 2
 * to close it and, when arg1 says the feedback was sent, finish.
 */
class FeedBackHandler extends Handler {
    final FeedBackActivity activity;
    
    FeedBackHandler(FeedBackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast(activity.getApplicationContext(), 
                    activity.getString(R.string.load_network_alert));
                break;
            case 1:
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setMessage(activity.getString(R.string.loading));
                activity.progressDialog.show();
                break;
            case 2:
                // The guard keeps code 2 from failing when no dialog was created or it is already
                // gone.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // A feedback not taken (arg1 0) says so and stays, with its text, for another try.
                if (msg.arg1 == 0) {
                    AppUtils.showToast(activity, activity.getString(R.string.send_fail));
                    break;
                }
                AppUtils.showToast(activity, activity.getString(R.string.send_success));
                activity.finish();
                break;
        }
    }
}
