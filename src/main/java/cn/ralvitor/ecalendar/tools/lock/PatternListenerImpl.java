/*
 * Reacts to LockPatternView gesture events for the lock view. It checks a finished pattern against
 * LockManager, shows success or an error, and schedules clearPatternTask after a failure. Starting
 * or clearing a pattern cancels any pending clear, so a new attempt is not wiped while it is being
 * drawn.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.graphics.Color;

import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.util.List;

class PatternListenerImpl implements PatternListener {
    PatternListenerImpl(GesturePasswordView gesturePasswordView) {
        view = gesturePasswordView;
    }
	
	final GesturePasswordView view;
	
    private void resetPattern() {
    }

    public void onPatternCellAdded(List<PatternCell> pattern) {
    }

    public void onPatternStart() {
        view.patternView.removeCallbacks(view.clearPatternTask);
        resetPattern();
    }

    public void onPatternCleared() {
        view.patternView.removeCallbacks(view.clearPatternTask);
    }

    public void onPatternDetected(List<PatternCell> patternList) {
        if (patternList != null) {
            // On a match it shows Correct, calls pwdRightCallback if set and shows a success
            // toast, leaving the pattern on screen.
            if (ApplicationManager.getInstance().getLockManager().checkPattern(patternList)) {
                view.patternView.setDisplayMode(PatternDisplayMode.Correct);
                if (view.pwdRightCallback != null) {
                    view.pwdRightCallback.onComplete();
                }
                view.showToast("解锁成功");

            } else if (patternList.size() >= 4) {
                view.messageView.setText("密码错误，请重试");
                view.messageView.setTextColor(Color.RED);
                view.messageView.startAnimation(view.errorAnimation);
                view.patternView.postDelayed(view.clearPatternTask, 800);
            } else {
                view.showToast("输入长度不够，请重试");
                view.patternView.postDelayed(view.clearPatternTask, 800);
            }
        }
    }
}
