/*
 * Text view whose UserNameSpans react to touch like buttons. Pressing one highlights it and
 * selects its text, lifting on it clicks it, and dragging off it or cancelling clears it. Touches
 * elsewhere go to the normal TextView handling. The text can also be filled from a list of pieces.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class ReplyTextView extends BaseTextView {

    public ReplyTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyTextView(Context context) {
        super(context);
    }

    private String replyTag = "";
    private String replyText = "";

    /**
     * Maps the touch point to a character offset. Padding is taken off and scroll added to get
     * layout coordinates, then the line under y and the offset nearest x on that line are looked
     * up. Returns the first UserNameSpan at that offset, or null.
     */
    private UserNameSpan findSpanAt(BaseTextView textView, Spannable text,
            MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        UserNameSpan[] userNameSpans = text.getSpans(off, off, UserNameSpan.class);
        return userNameSpans.length > 0 ? userNameSpans[0] : null;

    }

    private UserNameSpan pressedSpan;
    private boolean handled = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        CharSequence text = getText();
        Spannable buffer = (text instanceof Spannable) ? (Spannable) text
                : Spannable.Factory.getInstance().newSpannable(text);

        final int action = event.getAction();

        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            // Up on the pressed span clicks it, while cancel only clears the highlight; the
            // selection is cleared in both cases.
            if (pressedSpan != null) {
                pressedSpan.setHighlighted(false);
                if (action == MotionEvent.ACTION_UP) {
                    pressedSpan.onClick(this);
                }
            }

            pressedSpan = null;
            Selection.removeSelection(buffer);
        }

        else if (action == MotionEvent.ACTION_DOWN) {

            // Returning true on a span keeps the rest of the gesture coming to this view, so the
            // up event can click the span.
            pressedSpan = findSpanAt(this, buffer, event);

            if (pressedSpan != null) {

                pressedSpan.setHighlighted(true);

                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
                handled = true;
                return handled;
            }
        }

        else if (action == MotionEvent.ACTION_MOVE) {

            UserNameSpan touchedSpan = findSpanAt(this, buffer, event);
            // Sliding onto other text or another span drops the press, so a later up does not
            // click anything.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setHighlighted(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);

            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Clears the text and appends each piece in order; a null list leaves the view empty.
     */
    public void setText(ArrayList<CharSequence> lip) {
        setText("");
        int size = (lip != null) ? lip.size() : 0;
        for (int i = 0; i < size; i++) {
            append(lip.get(i));
        }
    }

}
