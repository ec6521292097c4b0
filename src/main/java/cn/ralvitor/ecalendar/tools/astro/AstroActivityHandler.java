/*
 * Shows a loading dialog on message 1 and, on message 2, closes it and shows the activity's loaded
 * bean. The load thread posts these messages from the background, so the dialog work runs on this
 * handler's thread.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;

class AstroActivityHandler extends Handler {
    final AstroActivity activity;
    
    AstroActivityHandler(final AstroActivity _activity) {
        super();
        this.activity = _activity;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setCanceledOnTouchOutside(false);
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.loading));
            this.activity.progressDialog.show();
            break;
        // Assumes message 1 has already created the dialog.
        case 2:
            this.activity.progressDialog.cancel();
            this.activity.showAstroBean(this.activity.bean);
            break;
        }
    }
}
