package cn.ralvitor.ecalendar.tools.meili;

class RtextTogglePlayRunnable implements Runnable {
    final RtextThreadDetailActivity activity;
    
    RtextTogglePlayRunnable(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void run() {
        // Needs noteInputFragment to be set. $8's onCompletion nulls it.
        this.activity.noteInputFragment.togglePlayPause();
    }
}
