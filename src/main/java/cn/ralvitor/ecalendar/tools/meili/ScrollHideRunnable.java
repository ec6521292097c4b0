package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

// Referenced classes of package cn.ralvitor.ecalendar.tools.meili:
//            ListScrollListener

class ScrollHideRunnable implements Runnable {
    final ListScrollListener owner;

    ScrollHideRunnable(ListScrollListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // This runs after the 300 ms fade, so the layout vanishes only once faded.
        owner.activity.scrollTopLayout.setVisibility(View.GONE);
    }
}
