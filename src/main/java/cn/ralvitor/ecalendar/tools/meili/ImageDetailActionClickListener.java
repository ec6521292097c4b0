/*
 * Click handler that calls requestThread(4); the message handler reports result type 4 as a thread
 * deletion.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ImageDetailActionClickListener implements View.OnClickListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailActionClickListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View view) {
        activity.requestThread(4);
    }
}
