/*
 * Checks each finished drawing on the unlock screen against the stored pattern. A match unlocks
 * the app, deletes the stored pattern and closes the screen. A miss shows an error, shaking red
 * text for 4 or more cells or a toast for fewer, and clears the grid 800 ms later. Starting or
 * clearing a drawing cancels that pending clear.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.graphics.Color;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppSettings;

import java.util.List;

class UnlockPatternListener implements PatternListener {
    final UnlockGesturePasswordActivity activity;

    UnlockPatternListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        this.activity.patternView.removeCallbacks(this.activity.resetPatternRunnable);
    }

    private void onReset() {
    }

    @Override
    public void onPatternCleared() {
        this.activity.patternView.removeCallbacks(this.activity.resetPatternRunnable);
        onReset();
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> list) {
    }

    @Override
    public void onPatternDetected(List<PatternCell> listPatterns) {
        if (listPatterns != null) {
            // The lock manager decides the match before any length check, so a drawing under 4
            // cells still unlocks if it matches.
            if (ApplicationManager.getInstance().getLockManager().checkPattern(listPatterns)) {
                this.activity.patternView.setDisplayMode(PatternDisplayMode.Correct);
                AppSettings.getInstance(ApplicationManager.appContext).setAppLocked(false);
                this.activity.showToast("隐私保护已关闭");
                // Once the pattern is deleted, the next onResume of the unlock screen sends the
                // user to create one.
                ApplicationManager.getInstance().getLockManager().clearPattern();
                this.activity.finish();
                return;
            }
            if (listPatterns.size() >= 4) {
                this.activity.messageText.setText("密码错误，请重试");
                this.activity.messageText.setTextColor(Color.RED);
                this.activity.messageText.startAnimation(this.activity.shakeAnimation);
            } else {
                this.activity.showToast("输入长度不够，请重试");
            }
            // Both miss cases post the same clear; onPatternStart cancels it if the user starts
            // again within 800 ms.
            this.activity.patternView.postDelayed(this.activity.resetPatternRunnable, 800);
        }
    }
}
