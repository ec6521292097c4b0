/*
 * Posted 300 ms after BottomBarListener starts the show animation; it sets the scroll-to-top
 * layout VISIBLE, which the listener had already done before animating.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

// Referenced classes of package cn.ralvitor.ecalendar.tools.meili:
//            BottomBarListener

class ShowBottomBarRunnable implements Runnable {
    final BottomBarListener owner;

    ShowBottomBarRunnable(BottomBarListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.scrollTopLayout.setVisibility(View.VISIBLE);
    }
}
