/*
 * Delivers text to MyRichEditText on the Handler's thread. Message 1 appends its Spanned obj and
 * then puts the cursor at the start; other messages are ignored.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;

class RichTextHandler extends Handler {
    final MyRichEditText editText;

    RichTextHandler(MyRichEditText view) {
        this.editText = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be a Spanned, or the cast throws ClassCastException.
                editText.append((Spanned) msg.obj);
                editText.setSelection(0);
                break;
            default:
                break;
        }
    }
}
