/*
 * Caps the comment input at 600 bytes in the platform default charset. onTextChanged keeps the
 * latest text and restores the hint whenever the text becomes empty. afterTextChanged then trims
 * the excess, puts the trimmed text back, moves the cursor to the end and shows an oversize toast.
 * Because the limit counts bytes, a character that encodes to several bytes counts several times.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ThreadMediaTextWatcher implements TextWatcher {
    private final int maxBytes = 600;
    private int selectionEnd;
    private int selectionStart;
    private CharSequence text;
    final ThreadMediaDetailActivity activity;

    ThreadMediaTextWatcher(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.selectionStart = this.activity.commentEdit.getSelectionStart();
        this.selectionEnd = this.activity.commentEdit.getSelectionEnd();
        // text was stored by onTextChanged, which runs before this method for the same edit, so it
        // holds the new content.
        if (this.text.toString().getBytes().length > 600) {
            // Removes as many characters before the cursor (or before the end when the cursor is
            // at the start) as needed to fit.
            AppUtils.cutToBytes(editable, this.selectionStart > 0 ? this.selectionStart : editable.length(), 600);
            this.activity.commentEdit.setText(editable);
            this.activity.commentEdit.setSelection(this.activity.commentEdit.getText().length());
            AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.oversize));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.text = s;
        if (this.text == null || "".equals(this.text) || this.text.toString().length() == 0) {
            this.activity.commentEdit.setHint(this.activity.getResources().getString(R.string.sayyourideaHint));
        }
    }
}
