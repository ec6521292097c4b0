package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

// Referenced classes of package cn.ralvitor.ecalendar.tools.meili:
//            BottomBarListener

class HideBottomBarRunnable implements Runnable {
    final BottomBarListener owner;

    HideBottomBarRunnable(BottomBarListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Delayed 300 ms so the hide animation finishes first.
        owner.activity.scrollTopLayout.setVisibility(View.GONE);
    }
}
