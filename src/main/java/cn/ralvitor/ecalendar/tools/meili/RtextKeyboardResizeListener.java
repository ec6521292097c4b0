/*
 * Turns size changes of the watched layout into handler message 1022. Its arg1 is 1 for a growth
 * of at least 50dp, and 2 for any shrink or smaller growth.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.task.util.ResizeListener;

class RtextKeyboardResizeListener implements ResizeListener {
    final RtextThreadDetailActivity activity;
    
    RtextKeyboardResizeListener(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        AppUtils.log("setOnResizeListener h=" + h + "oldh=" + oldh);
        int change = 1;
        // Example: with 50dp = 150px, oldh 1000 to h 1400 gives 1, and 1400 to 1000 gives 2.
        if (h < oldh || h - oldh < AppUtils.dipToPx(this.activity.activity, 50.0f)) {
            change = 2;
        }
        AppUtils.log("change=" + change);
        Message m = new Message();
        m.what = 1022;
        m.arg1 = change;
        this.activity.handler.sendMessage(m);
    }
}
