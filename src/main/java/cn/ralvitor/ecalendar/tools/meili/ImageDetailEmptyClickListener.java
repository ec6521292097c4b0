/*
 * Click listener whose onClick body is empty, so setting it on a view makes taps there do nothing
 * further.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ImageDetailEmptyClickListener implements View.OnClickListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailEmptyClickListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View view) {
    }
}
