/*
 * Footer button states used by setup stages. Each pairs a label resource with whether the button
 * is clickable, and Gone, with label -1, makes updateStage hide the button.
 */
package cn.ralvitor.ecalendar.tools.lock;

import cn.ralvitor.ecalendar.R;

enum FooterButton {
    Cancel(android.R.string.cancel, true),
    CancelDisabled(android.R.string.cancel, false),
    Retry(R.string.lockpattern_retry_button_text, true),
    RetryDisabled(R.string.lockpattern_retry_button_text, false),
    Gone(-1, false);
    
    final boolean enabled;
    final int labelResId;

    private FooterButton(int labelResId, boolean enabled) {
        this.labelResId = labelResId;
        this.enabled = enabled;
    }
}
