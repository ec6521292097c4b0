package cn.ralvitor.ecalendar.tools.meili;

class RtextThreadDetailActivity$9 implements Runnable {
    final RtextThreadDetailActivity activity;
    
    RtextThreadDetailActivity$9(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void run() {
        // Needs noteInputFragment to be set. $8's onCompletion nulls it.
        this.activity.noteInputFragment.togglePlayPause();
    }
}
