/*
 * Implements IntTripleCallback with an empty handler, so year, month and day changes reported to
 * it have no effect.
 */
package cn.ralvitor.ecalendar.tools.notebook;

class EmptyDateChangeListener implements IntTripleCallback{
	private final AddRichNoteActivity activity;
	EmptyDateChangeListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onValuesChanged(int year, int month, int day) {
	}
}
