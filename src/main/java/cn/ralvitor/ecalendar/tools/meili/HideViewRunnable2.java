package cn.ralvitor.ecalendar.tools.meili;

class HideViewRunnable2 implements Runnable {
    final PersonalInfoAnimateOutRunnable host;

    HideViewRunnable2(PersonalInfoAnimateOutRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Runs after the hide animation. 8 is View.GONE.
        this.host.activity.scrollTopLayout.setVisibility(8);
    }
}
