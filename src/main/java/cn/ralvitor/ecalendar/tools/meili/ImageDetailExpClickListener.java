/*
 * Forwards taps on the emoticon panel to the activity. The activity either deletes the last emoji
 * or inserts the tapped one by its index; no state is kept here.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;

class ImageDetailExpClickListener implements OnEmoticonClickListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailExpClickListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    // Index 16 is the delete key of the emoticon panel
    @Override
    public void onExpClick(int index) {
        if (index == 16) {
            activity.deleteLastEmoji();
        } else {
            activity.insertEmoji(index);
        }
    }
}
