package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    GuideClickListener(GuideGesturePasswordActivity guideGesturePasswordActivity) {
        this.activity = guideGesturePasswordActivity;
    }

    final GuideGesturePasswordActivity activity;

    public void onClick(View v) {
    }
}
