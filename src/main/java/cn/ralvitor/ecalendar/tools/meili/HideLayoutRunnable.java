package cn.ralvitor.ecalendar.tools.meili;

class HideLayoutRunnable implements Runnable {
    final ThreadMessageHandler owner;

    HideLayoutRunnable(ThreadMessageHandler paramThreadHandler) {
        this.owner = paramThreadHandler;
    }

    @Override
    public void run() {
        // Runs after the 300 ms fade-out. 8 is View.GONE.
        this.owner.fragment.refreshButton.setVisibility(8);
    }
}
