/*
 * Handler for WomenFragment that acts on message 1. It picks the help text women_help when there
 * are fewer than two periodItems, women_help1 when variance is above 36, and women_help2
 * otherwise. It then passes periodItems to womenView if that view exists, and queues
 * ScrollToEndTask.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;

class RecordUpdateHandler extends Handler {
    final WomenFragment parent;
    RecordUpdateHandler(WomenFragment womenFragment) {
        this.parent = womenFragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (this.parent.periodItems.size() < 2)
                    this.parent.infoText.setText(this.parent.getString(R.string.women_help));
                else if (this.parent.variance > 36)
                    this.parent.infoText.setText(this.parent.getString(R.string.women_help1));
                else
                    this.parent.infoText.setText(this.parent.getString(R.string.women_help2));

                if (this.parent.womenView != null)
                    this.parent.womenView.setData(this.parent.periodItems);

                // Posting queues the scroll behind the messages already waiting, instead of
                // running it inside this message.
                this.post(new ScrollToEndTask(this));
                break;
            default:
                break;
        }
    }
}
