/*
 * Click listener for a row's content area that passes the clicked view, whose tag holds the
 * position, to the adapter's NoteItemListener.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class NoteItemClickListener implements View.OnClickListener {

    final NoteBookAdapter outerAdapter;

    NoteItemClickListener(NoteBookAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }

    @Override
    public void onClick(View v) {
        // Reads itemListener at click time; the adapter attaches this listener only when one was
        // set.
        outerAdapter.itemListener.onItemClick(v);
    }

}
