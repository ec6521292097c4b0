package cn.ralvitor.ecalendar.tools.meili;

class HideButtonRunnable implements Runnable {
    final PersonalThreadFragment fragment;

    HideButtonRunnable(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs after the 300 ms fade-out. 8 is View.GONE.
        this.fragment.refreshButton.setVisibility(8);
    }
}
