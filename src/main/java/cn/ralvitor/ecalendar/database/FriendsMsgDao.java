package cn.ralvitor.ecalendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes friend-request messages through the helper captured at construction.
 */
public class FriendsMsgDao
{

    public FriendsMsgDao(Context context)
    {
        dbHelper = FriendsDbHelper.getInstance(context);
    }

    public void deleteByUsername(String s)
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        // If the database is not open the call silently does nothing.
        if(sqlitedatabase.isOpen())
            sqlitedatabase.delete("new_friends_msgs", (new StringBuilder()).append("username").append(" = ?").toString(), new String[] {
                s
            });
    }

    private FriendsDbHelper dbHelper;
}
