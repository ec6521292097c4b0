/*
 * Shows or hides the scroll-to-top layout when the page reports a view state change: 0 means hide
 * and any other value means show. It uses the visible range that ListScrollListener records.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.ViewStateCallback;

class BottomBarListener implements ViewStateCallback {
    final PersonalInformationActivity activity;

    BottomBarListener(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int i)
    {
        if (i == 0) {

            // Nothing changes when items is null or all items fit before lastVisible, for example
            // 10 items with lastVisible 10.
            if (activity.itemList.items == null || activity.itemList.items.size() <= activity.lastVisible) {
                return;
            }

            // The layout fades out first and becomes GONE 300 ms later.
            if (activity.scrollTopLayout.getVisibility() == View.VISIBLE) {

                activity.scrollTopLayout.startAnimation(activity.hideAnim);
                (new Handler()).postDelayed(new HideBottomBarRunnable(this), 300L);
            }
        } else {

            if (activity.itemList.items == null || activity.itemList.items.size() <= activity.lastVisible)
                return;

            // The layout is shown only when it is hidden and the list is not at its top;
            // ShowBottomBarRunnable sets it VISIBLE again 300 ms later.
            if (activity.scrollTopLayout.getVisibility() == View.GONE && activity.firstVisible != 0) {

                activity.scrollTopLayout.setVisibility(View.VISIBLE);
                activity.scrollTopLayout.startAnimation(activity.showAnim);
                (new Handler()).postDelayed(new ShowBottomBarRunnable(this), 300L);

            }
        }
    }
}
