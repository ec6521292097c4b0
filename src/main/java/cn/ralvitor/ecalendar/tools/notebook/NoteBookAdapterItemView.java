/*
 * Row view for NoteBookAdapter that forwards button clicks to the adapter's NoteItemListener as
 * onItemAction, with the row's position tag and the clicked line.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;

class NoteBookAdapterItemView extends NoteBookItemView {

    final NoteBookAdapter outerAdapter;

    NoteBookAdapterItemView(NoteBookAdapter outerAdapter, Context context, Handler handler) {
        super(context, handler);
        this.outerAdapter = outerAdapter;
    }

    @Override
    public void handleButtonClick(int line) {
        // The listener is read at click time; the click is ignored when none is set.
        if(outerAdapter.itemListener != null) {
            outerAdapter.itemListener.onItemAction(getPositionTag(), line);
        }
    }
}
