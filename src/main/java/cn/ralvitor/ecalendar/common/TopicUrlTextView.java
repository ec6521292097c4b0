/*
 * Text view whose TopicSpans react to touch like buttons, and which hands the span the view's
 * current tag string when it is pressed. Pressing a span highlights and selects it, lifting on it
 * clicks it, and dragging off it or cancelling clears it. Other touches go to the normal TextView
 * handling.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class TopicUrlTextView extends BaseTextView {

	public TopicUrlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopicUrlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicUrlTextView(Context context) {
		super(context);
	}

	private String tagText = "";

	/**
	 * Turns the touch point into layout coordinates, then into a character offset, and returns the
	 * first TopicSpan at that offset, or null.
	 */
	private TopicSpan findSpanAt(BaseTextView textView, Spannable text,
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

		TopicSpan[] topicSpans = text.getSpans(off, off, TopicSpan.class);
		return topicSpans.length > 0 ? topicSpans[0] : null;

	}

	private TopicSpan pressedSpan;
	private boolean handled = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		CharSequence text = getText();
		Spannable buffer = (text instanceof Spannable) ? (Spannable) text
				: Spannable.Factory.getInstance().newSpannable(text);

		final int action = event.getAction();

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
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

			pressedSpan = findSpanAt(this, buffer, event);

			if (pressedSpan != null) {
				// The span gets the current tag before it is highlighted, so the click on up uses
				// the value set through setTag at the time of the press.
				pressedSpan.setCurrentTag(tagText);
				pressedSpan.setHighlighted(true);

				Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
						buffer.getSpanEnd(pressedSpan));
				handled = true;
				return handled;
			}
		}

		else if (action == MotionEvent.ACTION_MOVE) {

			TopicSpan touchedSpan = findSpanAt(this, buffer, event);
			if (pressedSpan != null && touchedSpan != pressedSpan) {
				pressedSpan.setHighlighted(false);
				pressedSpan = null;
				Selection.removeSelection(buffer);

			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Overloads View.setTag(Object). A call with a String argument lands here and sets the text
	 * handed to pressed spans, not the view tag.
	 */
	public void setTag(String tag) {
		tagText = tag;
	}

	/**
	 * Joins all pieces into one builder and sets the text once, logging each piece; a null list
	 * gives empty text.
	 */
	public void setText(ArrayList<CharSequence> lip) {

		int size = (lip != null) ? lip.size() : 0;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		for (int i = 0; i < size; i++) {
			spannableStringBuilder.append(lip.get(i));
			AppUtils.log("Lip:"+lip.get(i));
		}
		setText(spannableStringBuilder);
	}

}
