/*
 * Pairs a button's label string resource with whether the button starts enabled; Continue and
 * Confirm each have an enabled and a disabled variant that share one label.
 */
package cn.ralvitor.ecalendar.tools.lock;

import cn.ralvitor.ecalendar.R;

enum ButtonStyle {
    Continue(R.string.btn_continue, true),
    ContinueDisabled(R.string.btn_continue, false),
    Confirm(R.string.btn_confirm, true),
    ConfirmDisabled(R.string.btn_confirm, false),
    Ok(android.R.string.ok, true);

    final int resId;
    final boolean enabled;

    private ButtonStyle(int resId, boolean enabled) {
        this.resId = resId;
        this.enabled = enabled;
    }
}
