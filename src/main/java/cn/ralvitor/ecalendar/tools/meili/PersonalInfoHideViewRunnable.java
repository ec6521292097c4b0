package cn.ralvitor.ecalendar.tools.meili;

class PersonalInfoHideViewRunnable implements Runnable {
    final PersonalInfoAnimateOutRunnable host;

    PersonalInfoHideViewRunnable(PersonalInfoAnimateOutRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Runs after the hide animation. 8 is View.GONE.
        this.host.activity.scrollTopLayout.setVisibility(8);
    }
}
