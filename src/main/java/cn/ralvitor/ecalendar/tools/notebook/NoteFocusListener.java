/*
 * When scrolling stops, takes focus away from AddRichNoteActivity's rich text editor and stops it
 * taking focus on touch. It then asks the activity to scroll using the stopped scroll position.
 * Focus is cleared before scrollToCursor runs.
 */
package cn.ralvitor.ecalendar.tools.notebook;

class NoteFocusListener implements OnScrollStopListener {

    final AddRichNoteActivity activity;

    NoteFocusListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStopped(int scrollY) {
        this.activity.richEditText.setFocusableInTouchMode(false);
        this.activity.richEditText.clearFocus();
        this.activity.scrollToCursor(scrollY);
    }
}
