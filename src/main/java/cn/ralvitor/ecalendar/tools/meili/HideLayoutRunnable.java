/*
 * Posted by ThreadMessageHandler when a load finishes, it sets the fragment's refresh button to
 * GONE once the fade-out begun there has run.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideLayoutRunnable implements Runnable {
    final ThreadMessageHandler owner;

    HideLayoutRunnable(ThreadMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs after the 300 ms fade-out.
        this.owner.fragment.refreshButton.setVisibility(View.GONE);
    }
}
