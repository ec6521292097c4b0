package cn.ralvitor.ecalendar.tools.meili;

class HideViewRunnable2 implements Runnable {
    final AnimateOutRunnable2 host;

    HideViewRunnable2(AnimateOutRunnable2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Runs after the hide animation. 8 is View.GONE.
        this.host.activity.scrollTopLayout.setVisibility(8);
    }
}
