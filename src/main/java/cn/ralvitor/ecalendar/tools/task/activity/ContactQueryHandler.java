/*
 * Receives the finished asynchronous contacts query and passes its cursor, which may be null, to a
 * new ContactQueryThread that builds the items and closes the cursor.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class ContactQueryHandler extends AsyncQueryHandler {
    final SelectContactActivity activity;

    public ContactQueryHandler(SelectContactActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        new ContactQueryThread(this, cursor).start();
    }
}
