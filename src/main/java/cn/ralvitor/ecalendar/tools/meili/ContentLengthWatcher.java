package cn.ralvitor.ecalendar.tools.meili;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * Caps comment length. lastText is captured in onTextChanged, which runs before afterTextChanged.
 */
class ContentLengthWatcher implements TextWatcher {
    private final int maxLength;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    final ThreadMediaImageDetailActivity activity;
   ContentLengthWatcher(ThreadMediaImageDetailActivity activity) {
        this.activity = activity;
        maxLength = 600;
   }

    // Cuts the text before the caret back to 600 bytes once it exceeds them
    @Override
    public void afterTextChanged(Editable str) {
        selectionStart = activity.commentInput.getSelectionStart();
        selectionEnd = activity.commentInput.getSelectionEnd();
        // Counts bytes in the default charset, not characters. In UTF-8 a CJK character takes 3
        // bytes, so the 201st one goes over the limit.
        if (lastText.toString().getBytes().length > 600) {
            // Removes as many characters before the caret (or before the end when the caret is at
            // the start) as needed to fit, then moves the caret to the end.
            AppUtils.cutToBytes(str, selectionStart > 0 ? selectionStart : str.length(), maxLength);
            activity.commentInput.removeTextChangedListener(this);
            activity.commentInput.setText(str);
            activity.commentInput.addTextChangedListener(this);
            activity.commentInput.setSelection(activity.commentInput.getText().length());
            AppUtils.showToast(activity, activity.getResources().getString(R.string.post_limit_tip));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
        // Restores the hint whenever the field becomes empty.
        if (s == null || ("").equals(s) || s.toString().length() == 0) {
            activity.commentInput.setHint(activity.getResources().getString(R.string.write_comment));
        }
    }
}
