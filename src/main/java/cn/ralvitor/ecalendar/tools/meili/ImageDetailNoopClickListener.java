/*
 * Click listener whose onClick body is empty, so a tap on its view triggers no action.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ImageDetailNoopClickListener implements View.OnClickListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailNoopClickListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View view) {
    }
}
