/*
 * Wraps the system NotificationManager in a lazily created single instance. cancelNotification
 * removes the notification posted under a given id, and the reminder screen passes its notice id.
 */
package cn.ralvitor.ecalendar.service;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {
    private static NotificationHelper instance = null;
    private NotificationHelper(){}
    public static NotificationHelper getInstance(){
        // The helper holds no state, so each call works only from the context it is given.
        if(instance == null){
            instance = new NotificationHelper();
        }
        return instance;
    }
    public NotificationManager getNotificationManager(Context context){
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    public void cancelNotification(Context context, int noticeId){
    	NotificationManager nm = getNotificationManager(context);
    	nm.cancel(noticeId);
    }
}
