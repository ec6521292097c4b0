/*
 * Turns message notifications off: it hides the ring and vibrate option rows and stores the
 * disabled setting, whatever view was clicked.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

/**
 * 消息通知设置 事件监听器
 */
class MessageSettingClickListener implements View.OnClickListener {
    final MessageSettingActivity activity;

    MessageSettingClickListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.ringLayout.setVisibility(View.GONE);
        activity.vibrateLayout.setVisibility(View.GONE);
        activity.settingsManager.setNotifyEnabled(false);
    }
}
