/*
 * Holds the shared FriendsDbHelper, fetched once at construction, and exposes no database
 * operations.
 */
package cn.ralvitor.ecalendar.database;

import android.content.Context;

public class FriendsDbAccess
{

    public FriendsDbAccess(Context context)
    {
        dbHelper = FriendsDbHelper.getInstance(context);
    }

    private FriendsDbHelper dbHelper;
}
