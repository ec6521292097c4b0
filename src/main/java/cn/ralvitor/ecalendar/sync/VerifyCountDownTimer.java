/*
 * Counts down the resend delay on the verification-code screen. Each tick disables the send button
 * and shows the remaining seconds; the finish restores the button and decides whether the
 * voice-code option appears.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.CountDownTimer;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class VerifyCountDownTimer extends CountDownTimer {
    final VerifyCodeActivity verifyCodeActivity;

    /**
     * Both durations go straight to CountDownTimer, which calls onTick at each interval and
     * onFinish once the full time has passed.
     */
    public VerifyCountDownTimer(VerifyCodeActivity verifyCodeActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verifyCodeActivity = verifyCodeActivity;
    }

    @Override
    public void onFinish() {
        AppUtils.log("num==" + VerifyCodeActivity.defaultMode);
        this.verifyCodeActivity.sendCodeButton.setBackgroundResource(R.drawable.code_xml);
        this.verifyCodeActivity.sendCodeButton.setText(this.verifyCodeActivity.getString(R.string.send));
        this.verifyCodeActivity.sendCodeButton.setClickable(true);
        // defaultMode is static, so it counts finished countdowns across activity instances. The
        // voice-code option shows only once defaultMode has reached 2 before this increment.
        if (VerifyCodeActivity.defaultMode >= 2) {
            // With defaultMode starting at 0, the first two finishes hide the voice option (0,
            // then 1), and the third and later ones show it (2, 3 and so on).
            this.verifyCodeActivity.voiceCodeLayout.setVisibility(View.VISIBLE);
        } else {
            this.verifyCodeActivity.voiceCodeLayout.setVisibility(View.GONE);
        }
        VerifyCodeActivity.defaultMode = VerifyCodeActivity.defaultMode + 1;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms left shows as 59 followed by the
        // seconds label.
        this.verifyCodeActivity.sendCodeButton.setBackgroundResource(R.drawable.code_bg);
        this.verifyCodeActivity.sendCodeButton.setClickable(false);
        this.verifyCodeActivity.sendCodeButton.setText((millisUntilFinished / 1000) + this.verifyCodeActivity.getString(R.string.second));
    }
}
