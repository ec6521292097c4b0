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
        dbHelper = FriendsDbHelper.getInstance(context);
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        // If the database is not open the call silently does nothing.
        if(sqlitedatabase.isOpen())
            sqlitedatabase.delete("new_friends_msgs", (new StringBuilder()).append("username").append(" = ?").toString(), new String[] {
                username
            });
    }

    private FriendsDbHelper dbHelper;
    private Context context;
}
