package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ThreadMediaRepliesClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaRepliesClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirms the delete: runs thread action 4. No login check is made here.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.requestLike(4);
    }
}
