/*
 * Handler that shows the guide dialog for message 1 and ignores every other code, 0 included.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler
{
    final ECalendar calendar;

    MainHandler(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void handleMessage(Message message)
    {
        if(message.what != 0 && message.what == 1)
        {
            calendar.showGuideDialog();
        }
    }
}
