/*
 * Data access for the new_friends_msgs table, keyed by username.
 */
package cn.ralvitor.ecalendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes friend-request messages through the current helper, fetched again on each call.
 */
public class FriendsMsgDao
{

    public FriendsMsgDao(Context context)
    {
        this.context = context;
        dbHelper = FriendsDbHelper.getInstance(context);
    }

    public void deleteByUsername(String username)
    {
        // Re-fetching picks up any new helper created after FriendsDbHelper.closeAndRelease, so
        // the delete reaches the database of the current chat id.
        dbHelper = FriendsDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every row with a matching username is removed, and matching no rows is not an error.
        if(db.isOpen())
            db.delete("new_friends_msgs", "username = ?", new String[] {
                username
            });
    }

    private FriendsDbHelper dbHelper;
    private Context context;
}
