package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ThreadMediaRepliesClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaRepliesClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Switches the comment list to sort type 4. No login check is made here.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.changeSortType(4);
    }
}
