/*
 * Background thread that, when a user is signed in, fetches notifications through UserApi. If the
 * JSON reply has status "1000", it reads the credits count and hands it to the UI handler as
 * message 3, with the count in arg1. ECalendarHandler shows its dialog for that message only when
 * the count is above zero.
 */
package cn.ralvitor.ecalendar;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.UserSettings;

class CreditsFetchThread extends Thread
{
    final ECalendar calendar;

    CreditsFetchThread(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void run()
    {
        try
        {
            // With an empty uid, nothing is fetched and no message is sent.
            if(!TextUtils.isEmpty(UserSettings.getInstance(calendar).getUid()))
            {
                String result = (new UserApi(calendar)).fetchNotifications();
                Log.e("liheng", "result:" + result);
                if(!TextUtils.isEmpty(result))
                {
                    JSONObject json = new JSONObject(result);
                    // Defaults to empty so that a reply without a status fails the check below
                    // instead of throwing.
                    String status = "";
                    if(json.has("status"))
                        status = json.getString("status");
                    if(status.equals("1000"))
                    {
                        // Stays 0 when data or credits is absent; for example, {"status":"1000"}
                        // still sends message 3 with arg1 0, and the handler ignores it.
                        int credits = 0;
                        if(json.has("data"))
                        {
                            JSONObject dataObject = json.getJSONObject("data");
                            if(dataObject.has("credits"))
                                credits = dataObject.getInt("credits");
                        }
                        Message message = calendar.uiHandler.obtainMessage();
                        message.what = 3;
                        message.arg1 = credits;
                        calendar.uiHandler.sendMessage(message);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any exception, such as malformed JSON, ends the thread here without sending a
            // message.
            e.printStackTrace();
        }
    }
}
