/*
 * Toggles play or pause on the activity's audio player fragment when run.
 */
package cn.ralvitor.ecalendar.tools.meili;

class RtextTogglePlayRunnable implements Runnable {
    final RtextThreadDetailActivity activity;
    
    RtextTogglePlayRunnable(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void run() {
        // Needs audioPlayerFragment to be set. RtextAudioPlayerListener.onCompletion nulls it.
        this.activity.audioPlayerFragment.togglePlayPause();
    }
}
