/*
 * Reloads the daily credits screen by calling MyDailyCredits.reload() on any click it receives.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

/**
 * 重新加载 点击监听器
 *
 */
class DailyCreditsClickListener implements View.OnClickListener {
    final MyDailyCredits activity;

    DailyCreditsClickListener(MyDailyCredits activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.reload();
    }
}
