/*
 * Applies work posted from other threads to the edit screen on the looper that created it. Message
 * 1 fills the views from the record the loader just read. Message 2 shows the custom keypad when
 * arg1 is 1 and hides it otherwise.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ActivityHandler extends Handler {
	
	final KeepAccountActivity activity;
	
	ActivityHandler(KeepAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                activity.fillViews(activity.keepAccountBean);
                
                break;
            case 2:
                if (msg.arg1 == 1) {
                	activity.keyboardLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.keyboardLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

}
