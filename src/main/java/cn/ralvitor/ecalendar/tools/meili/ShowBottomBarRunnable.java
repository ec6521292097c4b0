package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

// Referenced classes of package cn.ralvitor.ecalendar.tools.meili:
//            BottomBarListener

class ShowBottomBarRunnable implements Runnable {
    final BottomBarListener owner;

    ShowBottomBarRunnable(BottomBarListener bottombarlistener)
    {
        owner = bottombarlistener;
    }

    @Override
    public void run()
    {
        // Confirms visibility once the 300 ms show animation has run.
        owner.activity.scrollTopLayout.setVisibility(View.VISIBLE);
    }
}
