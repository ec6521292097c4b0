/*
 * Action callback that flags the activity's caller for a refresh and then redraws the activity's
 * views from its current item at once.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.view.OnActionListener;

class ImageDetailDismissListener implements OnActionListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailDismissListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onAction() {
        activity.needRefresh = true;
        activity.refreshViewData();
    }
}
