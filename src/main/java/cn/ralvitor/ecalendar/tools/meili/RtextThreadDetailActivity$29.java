package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RtextThreadDetailActivity$29 implements View.OnClickListener {
    final RtextThreadDetailActivity activity;
    
    RtextThreadDetailActivity$29(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    /**
     * Empty handler: clicks on this view change nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
