/*
 * Receives taps and other events that the rich edit text reports from its content.
 */
package cn.ralvitor.ecalendar.common;

public interface RichEditActionListener {
	void onBlankClick();

	void onImageSpanClick(NoteTodoSpan noteTodoSpan);

	void onLinkClick(String str);

	void onTextPathSelected(String str);

	void onRecordClick(String str);
}
