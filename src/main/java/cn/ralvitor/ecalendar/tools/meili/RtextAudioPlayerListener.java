/*
 * Receives voice player callbacks for the thread detail screen. On completion it detaches and
 * forgets the audio player fragment. On download it shows the no-SD-card toast. On a successful
 * download it hands the file name to extractImages, unless the activity is finishing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.notebook.VoiceActionListener;

class RtextAudioPlayerListener implements VoiceActionListener {
    final RtextThreadDetailActivity activity;
    
    RtextAudioPlayerListener(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void onCompletion() {
        FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
        transaction.commitAllowingStateLoss();
        transaction.remove(this.activity.audioPlayerFragment);
        // RtextTogglePlayRunnable dereferences this field, so it must not run after this point.
        this.activity.audioPlayerFragment = null;
    }
    
    @Override
    public void onDelete() {
    }
    
    @Override
    public void onDownload() {
        Toast.makeText(this.activity.activity, this.activity.getResources().getString(R.string.noSDcard), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onDownloadSuccessed(String fileName) {
        // A download that completes while the screen is closing is ignored.
        if (!this.activity.isFinishing()) {
            this.activity.extractImages(fileName);
        }
    }
}
