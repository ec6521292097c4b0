/*
 * Routes taps on the emoticon panel to the detail activity: index 16 deletes backward in the
 * input, and any other index inserts the emoji at that index.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;

class ThreadMediaExpClickListener implements OnEmoticonClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaExpClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener
    public void onExpClick(int index) {
        if (index == 16) {
            this.activity.deleteBackward();
        } else {
            this.activity.insertEmoji(index);
        }
    }
}
