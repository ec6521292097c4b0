package cn.ralvitor.ecalendar;

import android.os.Message;

import org.json.JSONException;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

/**
 * Background thread that runs the server update check and posts a successful result to the UI
 * handler.
 */
class UpdateCheckThread extends Thread
{
    final ECalendar calendar;

    UpdateCheckThread(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void run()
    {
        ServerApi api = new ServerApi(calendar.getApplicationContext());
        try
        {
            // Coordinates go out as decimal strings; if parsing throws, checkResult keeps whatever
            // it held before.
            calendar.checkResult = api.checkUpdate("" + calendar.latitude, "" + calendar.longitude, calendar.cityKey);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        // Only result code "1000" is treated as success; anything else leaves stored counters and
        // times untouched.
        if(calendar.checkResult != null && calendar.checkResult.resultCode.equals("1000"))
        {
            calendar.preferenceManager.setLastUpdateCheckTime(System.currentTimeMillis());
            calendar.preferenceManager.setLastMessageCheckTime(System.currentTimeMillis());
            // The stored unread count is the sum of reply, favorite and system messages, e.g. 2 +
            // 0 + 3 = 5.
            calendar.preferenceManager.setMessageCount((calendar.checkResult.unread_reply_msg + calendar.checkResult.unread_favorite_msg + calendar.checkResult.unread_system_msg));
            calendar.preferenceManager.setFansMessageCount(calendar.checkResult.fans);
            AppUtils.log("checkUpdate bean 111 =" + calendar.checkResult.beanToString());
            Message message = calendar.uiHandler.obtainMessage();
            message.what = 0;
            message.obj = calendar.checkResult;
            calendar.uiHandler.sendMessage(message);
        }
    }
}
