/*
 * After each edit, makes the character just before the cursor follow the edit text's bold, italic
 * and underline toggles. It first finds the StyleSpan with style 1 or 2 and the UnderlineSpan
 * covering that character. When a toggle is on and no matching span exists, it adds a
 * one-character span. When a toggle is off, it removes the existing span and re-adds the parts
 * before and after the character, so the rest of the run keeps its style.
 */
package cn.ralvitor.ecalendar.common;

import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

class StyleTextWatcher implements TextWatcher {
	final MyRichEditText editText;

	StyleTextWatcher(MyRichEditText richEditText) {
		this.editText = richEditText;
	}

	public void afterTextChanged(Editable editable) {
		int selectionStart = Selection.getSelectionStart(this.editText.getText());
		// Selection.getSelectionStart returns -1 when there is no selection; clamping to 0 means
		// nothing is styled.
		if (selectionStart < 0) {
			selectionStart = 0;
		}
		// At position 0 there is no preceding character to style.
		if (selectionStart > 0) {

			CharacterStyle[] charStyleArr = editable.getSpans(selectionStart - 1,
					selectionStart, CharacterStyle.class);
			UnderlineSpan underlineSpan = null;
			StyleSpan styleSpan = null;
			StyleSpan styleSpan2 = null;
			int i = 0;
			// If several spans of one kind cover the character, only the last one in the array is
			// used.
			while (i < charStyleArr.length) {
				if (charStyleArr[i] instanceof StyleSpan) {
					// Style 1 is Typeface.BOLD and 2 is Typeface.ITALIC; a bold-italic span (3)
					// matches neither and is left untouched.
					if (((StyleSpan) charStyleArr[i]).getStyle() == 1) {
						styleSpan = (StyleSpan) charStyleArr[i];
					} else if (((StyleSpan) charStyleArr[i]).getStyle() == 2) {
						styleSpan2 = (StyleSpan) charStyleArr[i];
					}
				} else if (charStyleArr[i] instanceof UnderlineSpan) {
					underlineSpan = (UnderlineSpan) charStyleArr[i];
				}
				i++;
			}
			if (this.editText.boldToggle != null) {
				if (this.editText.boldToggle.isChecked() && styleSpan == null) {
					// EXCLUSIVE_INCLUSIVE lets the span grow as text is typed at its end. The next
					// character is then already covered, so no further spans are added.
					editable.setSpan(new StyleSpan(1), selectionStart - 1,
							selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				} else if (!this.editText.boldToggle.isChecked() && styleSpan != null) {
					// Split example: with a bold span over 2–8 and the cursor at 5 after the
					// character at 4 is typed, the span is removed and 2–4 and 5–8 are re-added,
					// leaving index 4 plain.
					int spanStart = editable.getSpanStart(styleSpan);
					int spanEnd = editable.getSpanEnd(styleSpan);
					editable.removeSpan(styleSpan);
					if (spanStart <= selectionStart - 1) {
						editable.setSpan(new StyleSpan(1), spanStart, selectionStart - 1,
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if (spanEnd > selectionStart) {
						editable.setSpan(new StyleSpan(1), selectionStart, spanEnd,
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
			}

			// Italic follows the same add-or-split rule with style 2, with the null check on the
			// toggle folded into each condition.
			if (this.editText.italicsToggle != null && this.editText.italicsToggle.isChecked() && styleSpan2 == null) {
				editable.setSpan(new StyleSpan(2), selectionStart - 1, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} else if (this.editText.italicsToggle != null && !this.editText.italicsToggle.isChecked() && styleSpan2 != null) {
				int spanStart2 = editable.getSpanStart(styleSpan2);
				int spanEnd2 = editable.getSpanEnd(styleSpan2);
				editable.removeSpan(styleSpan2);
				if (spanStart2 <= selectionStart - 1) {
					editable.setSpan(new StyleSpan(2), spanStart2, selectionStart - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				if (spanEnd2 > selectionStart) {
					editable.setSpan(new StyleSpan(2), selectionStart, spanEnd2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}

			// Underline follows the same add-or-split rule using UnderlineSpan.
			if (this.editText.underlineToggle != null && this.editText.underlineToggle.isChecked() && underlineSpan == null) {
				editable.setSpan(new UnderlineSpan(), selectionStart - 1, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} else if (this.editText.underlineToggle != null && !this.editText.underlineToggle.isChecked() && underlineSpan != null) {
				int spanStart3 = editable.getSpanStart(underlineSpan);
				int spanEnd3 = editable.getSpanEnd(underlineSpan);
				editable.removeSpan(underlineSpan);
				if (spanStart3 <= selectionStart - 1) {
					editable.setSpan(new UnderlineSpan(), spanStart3, selectionStart - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				if (spanEnd3 > selectionStart) {
					editable.setSpan(new UnderlineSpan(), selectionStart, spanEnd3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
		}
	}

	/**
	 * Only afterTextChanged acts, once the edit is complete and its spans can be changed.
	 */
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
