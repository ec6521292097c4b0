/*
 * Broadcast receiver that reads the sender ids of offline messages from the "fromuser" and
 * "fromgroup" string-array extras. It prints one line per id to standard output and then aborts
 * the broadcast. Either extra may be missing, and a null array is simply skipped.
 */
package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfflineMessageReceiver extends BroadcastReceiver
{
    final ECalendar calendar;

    OfflineMessageReceiver(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void onReceive(Context context, Intent intent)
    {
        String fromUsers[] = intent.getStringArrayExtra("fromuser");
        String fromGroups[] = intent.getStringArrayExtra("fromgroup");
        if(fromUsers != null)
        {
            int userCount = fromUsers.length;
            for(int k = 0; k < userCount; k++)
            {
                String user = fromUsers[k];
                // Each line is a fixed prefix followed by the user id.
                System.out.println((new StringBuilder()).append("\u6536\u5230user\u79BB\u7EBF\u6D88\u606F\uFF1A").append(user).toString());
            }

        }
        if(fromGroups != null)
        {
            int groupCount = fromGroups.length;
            for(int l = 0; l < groupCount; l++)
            {
                String group = fromGroups[l];
                // Same format as the user lines, with the group id appended.
                System.out.println((new StringBuilder()).append("\u6536\u5230group\u79BB\u7EBF\u6D88\u606F\uFF1A").append(group).toString());
            }

        }
        // Stops lower-priority receivers from getting the broadcast; this only has effect when the
        // broadcast is ordered.
        abortBroadcast();
    }
}
