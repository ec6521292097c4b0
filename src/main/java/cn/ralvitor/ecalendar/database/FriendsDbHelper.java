package cn.ralvitor.ecalendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.sync.UserSettings;

/**
 * Process-wide helper for the friends database; the file name comes from user settings.
 */
public class FriendsDbHelper extends SQLiteOpenHelper
{

    private FriendsDbHelper(Context context)
    {
        // Schema version is 1.
        super(context, getDbName(context), null, 1);
    }

    public static FriendsDbHelper getInstance(Context context)
    {
        if(instance == null)
            instance = new FriendsDbHelper(context.getApplicationContext());
        return instance;
    }

    private static String getDbName(Context context)
    {
        // Name is the app info value plus ".db"; it is fixed when the instance is built.
        return (new StringBuilder()).append(UserSettings.getInstance(context).getChatId()).append(".db").toString();
    }

    /**
     * Closes the database and clears the instance so the next getInstance opens a new one,
     * possibly under a different name.
     */
    public void closeAndRelease()
    {
        if(instance != null)
        {
            try
            {
                // Opening a writable database may create the file before it is closed.
                SQLiteDatabase sqlitedatabase = instance.getWritableDatabase();
                sqlitedatabase.close();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            instance = null;
        }
    }

    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // username is the primary key, so one row per user.
        sqlitedatabase.execSQL("CREATE TABLE user (nick TEXT, username TEXT PRIMARY KEY);");
        // status and isInviteFromMe are stored as integers, time as text.
        sqlitedatabase.execSQL((new StringBuilder()).append("CREATE TABLE ").append("new_friends_msgs").append(" (id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("username").append(" TEXT, ").append("groupid").append(" TEXT, ").append("groupname").append(" TEXT, ").append("reason").append(" TEXT, ").append("status").append(" INTEGER, ").append("isInviteFromMe").append(" INTEGER, ").append("time").append(" TEXT); ").toString());
    }

    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }

    private static FriendsDbHelper instance;
}
