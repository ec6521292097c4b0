/*
 * Keeps the comment input box within 600 bytes. onTextChanged records the latest text and restores
 * the edit hint when the text is empty. afterTextChanged then measures that text and, on overflow,
 * trims the Editable and writes it back to inputEdit.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class RtextByteLimitTextWatcher implements TextWatcher {
    /**
     * The limit counts bytes from String.getBytes() in the platform default charset, not
     * characters, so multi-byte characters use it up faster.
     */
    private final int maxBytes = 600;
    private CharSequence text;
    private int selectionEnd;
    private int selectionStart;
    final RtextThreadDetailActivity activity;
    
    RtextByteLimitTextWatcher(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        this.selectionStart = this.activity.inputEdit.getSelectionStart();
        this.selectionEnd = this.activity.inputEdit.getSelectionEnd();
        // Depends on onTextChanged having stored text first. On overflow it removes as many
        // characters just before the cursor as needed to fit.
        if (this.text.toString().getBytes().length > this.maxBytes) {
            // A cursor at 0 falls back to the text end. For example, 610 bytes with the cursor at
            // 12 calls cutToBytes(s, 12, 600).
            AppUtils.cutToBytes(s, this.selectionStart > 0 ? this.selectionStart : s.length(), this.maxBytes);
            // The watcher detaches itself around setText, so rewriting the text does not fire
            // afterTextChanged again.
            this.activity.inputEdit.removeTextChangedListener(this);
            this.activity.inputEdit.setText(s);
            this.activity.inputEdit.addTextChangedListener(this);
            this.activity.inputEdit.setSelection(this.activity.inputEdit.getText().length());
            AppUtils.showToast(this.activity.activity, this.activity.getResources().getString(R.string.publish_limitwords));
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.text = s;
        if (s == null || "".equals(s) || s.toString().length() == 0) {
            this.activity.inputEdit.setHint(this.activity.getResources().getString(R.string.edit));
        }
    }
}
