/*
 * Message handler for the common settings screen. It looks at msg.what only while the activity's
 * isActive flag is set.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

class CommonSettingsHandler extends Handler
{
    final CommonSettingsActivity activity;
    
    CommonSettingsHandler(CommonSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (activity.isActive)
            switch(msg.what)
            {

            }
    }
}
