/*
 * Receives the outcome of a chest-open request on the handler's thread and updates the screen. A
 * message with what 0 carries the credits in arg1 and the ChestBoxBean in obj.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ChestBoxBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ChestHandler extends Handler {

    final ChestBoxItemBuilder builder;

    ChestHandler(ChestBoxItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ChestBoxBean box = (ChestBoxBean) msg.obj;
                // A positive arg1 shows the credits won; zero, which ChestOpenThread sends for an
                // empty, failed or non-1000 response, shows the string score_toast_notify5.
                if (msg.arg1 > 0) {
                    AppUtils.showCreditsToast(msg.arg1, box);
                } else {
                    AppUtils.showToast(builder.activity, R.string.score_toast_notify5);
                }
                if (box != null) {
                    // The box is marked opened whatever the score, so the next bind shows the
                    // opened button.
                    box.isOpened = true;
                }
                // Rebinding through the adapter refreshes the button and hides the spinner.
                if (builder.adapter != null) {
                    builder.adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
