/*
 * Receives push SDK callbacks and turns custom system messages into tappable notifications.
 * onTextMessage stores AppSettings, logs the message and, when custom content is present, calls
 * showNotification. That method parses the custom JSON, picks a target screen from its moduleUrl
 * and posts a RemoteViews notification. The other callbacks mostly log. A successful unregister
 * registers again, a successful register tags the device with the saved city name, and a failed
 * register retries while the shared pushStatus counter allows.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.PushManager;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.meili.TopicDetailActivity;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {

    /**
     * Assigned only in onTextMessage, yet read by showNotification, so that method depends on
     * onTextMessage having run first.
     */
    private AppSettings settings;
    /**
     * Refreshed from UserSettings at the start of each showNotification and read for the uid and
     * secret appended to own-host links.
     */
    private UserSettings accountManager;

    /**
     * Builds a notification for one push message. A type other than SystemMessage, an empty
     * moduleUrl, or a detail link without its id or tag returns without notifying. Content that is
     * not JSON, or that lacks msg_type or activity, is posted with empty text and no tap target.
     */
    public void showNotification(Context context, XGPushTextMessage message) {
        accountManager = UserSettings.getInstance(context);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.when = when;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        EcalendarPrefs prefs = EcalendarPrefs.create(context);
        // The stored time is overwritten before the check and before any early return, so every
        // push restarts the 5-minute window. After an alerting push, one 3 minutes later is
        // silent, and one 4 minutes after that is also silent.
        long lastMsgTime = prefs.getLastMessageTime();
        prefs.setLastMessageTime(System.currentTimeMillis());

        // default sound and vibration only when the previous message is at least 5 minutes old
        if (System.currentTimeMillis() - lastMsgTime >= 300000) {
            notification.defaults = Notification.DEFAULT_ALL;
        }

        String title = message.getTitle();
        String content = message.getContent();
        String customContent = message.getCustomContent();
        String msg_type = "";
        String activity = "";
        String moduleUrl = "";
        try {
            JSONObject json = new JSONObject(customContent);
            if (json.has("msg_type") && json.has("activity")) {
                // The main ECalendar screen stays the target when moduleUrl matches none of the
                // prefixes below.
                Intent notificationIntent = new Intent(context, ECalendar.class);
                msg_type = json.getString("msg_type");
                activity = json.getString("activity");
                if (json.has("moduleUrl")) {
                    moduleUrl = json.getString("moduleUrl");
                }

                if (!"SystemMessage".equals(msg_type)) {
                    return;
                }

                AppUtils.log("activity none or http!");
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                Uri parseUri = Uri.parse(moduleUrl);
                if (moduleUrl.startsWith("meili://xuanmei_single")) {
                    String id = parseUri.getQueryParameter("id");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    notificationIntent = new Intent(context, ThreadMediaDetailActivity.class);
                    notificationIntent.putExtra("id", id);
                    notificationIntent.putExtra("isFromIndex", true);
                } else if (moduleUrl.startsWith("meili://meiniu_single")) {
                    String id = parseUri.getQueryParameter("id");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    notificationIntent = new Intent(context, ThreadMediaDetailActivity.class);
                    notificationIntent.putExtra("id", id);
                } else if (moduleUrl.startsWith("meili://xuanmei_tag")) {
                    // A numeric tag such as 7 becomes an Integer extra named tag_id. A value such
                    // as abc fails to parse and is passed as a String extra named tag.
                    String tagId = parseUri.getQueryParameter("tag");
                    if (TextUtils.isEmpty(tagId)) {
                        return;
                    }
                    notificationIntent = new Intent(context, TopicDetailActivity.class);
                    try {
                        notificationIntent.putExtra("tag_id", Integer.valueOf(tagId));
                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationIntent.putExtra("tag", tagId);
                    }
                } else if (moduleUrl.startsWith("http")) {
                    notificationIntent = new Intent(context, WebViewActivity.class);
                    // The account's token and uid go only to the app's own server host.
                    String webUrl = !TextUtils.equals(parseUri.getHost(), Uri.parse(UrlConstants.baseUrl).getHost()) ? moduleUrl :
                            moduleUrl.contains("?") ? moduleUrl + "&auth_token=" + accountManager.getSecret() + "&uid=" + accountManager.getUid() :
                            moduleUrl + "?auth_token=" + accountManager.getSecret() + "&uid=" + accountManager.getUid();
                    AppUtils.log("webUrl:" + activity);
                    notificationIntent.putExtra("webUrl", webUrl);
                    // getInt throws for a non-numeric value. The outer catch then posts an
                    // empty-text notification without this intent.
                    if (json.has("requireUserid")) {
                        notificationIntent.putExtra("requireUserid", json.getInt("requireUserid"));
                    }
                }

                // FLAG_CANCEL_CURRENT with request code 0 cancels an earlier matching
                // PendingIntent, so older notifications for the same target activity lose their
                // tap action.
                notificationIntent.putExtra("notification", true);
                notification.contentIntent = PendingIntent.getActivity(context,
                        0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                // without both keys the notification is shown with empty text
                content = "";
            }
        } catch (JSONException e) {
            content = "";
            e.printStackTrace();
        }
        // The title falls back to the app name when the push has none; ticker and body both use
        // content.
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.view_meim_newest_notification);
        if (!TextUtils.isEmpty(title)) {
            notification.contentView.setTextViewText(R.id.notify_title, message.getTitle());
        } else {
            notification.contentView.setTextViewText(R.id.notify_title, context.getResources().getString(R.string.app_name));
        }
        notification.tickerText = content;
        notification.contentView.setTextViewText(R.id.notify_text, content);
        // Posted under the fixed id 1, so each push replaces the previous notification. It is
        // posted only when isWifiOnly returns false.
        if (!settings.isWifiOnly()) {
            nm.notify(1, notification);
        }
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // The display callback only logs the shown title, content and custom content.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        String show_text = "TPush 通知被展示 ，title:" + notifiShowedRlt.getTitle()
                + ",content:" + notifiShowedRlt.getContent() + ",custom_content:" + notifiShowedRlt.getCustomContent();
        AppUtils.log(show_text);

    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        // A successful unregister immediately registers again through PushManager; a failure is
        // only logged.
        PushManager manager = PushManager.getInstance(context);
        String text = "";
        if (errorCode == 0) {
            text = "TPush 反注册成功";
            manager.register();
        } else {
            text = "TPush 反注册失败，错误码：" + errorCode;
        }
        AppUtils.log(text);
    }

    // 设置tag
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // Ignores a null context and logs either the tag name or the error code.
        if (context == null) {
            return;
        }
        String text;
        if (errorCode == 0) {
            text = "TPush 设置标签成功,标签名：" + tagName;
        } else {
            text = "TPush 设置标签失败，" + "错误码：" + errorCode;
        }
        AppUtils.log(text);

    }

    // 删除tag
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // Same pattern as tag setting, but the success log omits the tag name.
        if (context == null) {
            return;
        }
        String text;
        if (errorCode == 0) {
            text = "TPush 删除标签成功";
        } else {
            text = "TPush 删除标签失败，" + "错误码：" + errorCode;
        }

        AppUtils.log(text);
    }

    // 通知被点击
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // Tap results are only logged; navigation comes from the contentIntent built in
        // showNotification.
        String text = "TPush 通知被点击！";

        AppUtils.log(text);

    }

    // 注册
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        String accountName = message.getAccount();
        PushManager manager = PushManager.getInstance(context);
        // Success resets the shared retry counter to 0 and, when a city name is saved, sets that
        // name as the push tag.
        if (errorCode == 0) {
            PushManager.pushStatus = 0;
            text = "TPush 注册成功:" + message.toString();
            String cityName = AppSettings.getInstance(context).getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                manager.setTag(cityName);
            }
        } else {
            text = "TPush 注册失败，错误码：" + errorCode + " 错误信息：" + message.toString();
            // Starting from 0, failures retry at 0 and 1, incrementing each time. This gives at
            // most two extra register calls until a success resets the counter.
            if (PushManager.pushStatus <= 1) {
                AppUtils.log("retry = " + PushManager.pushStatus);
                AppUtils.log("account=" + accountName);
                PushManager.pushStatus++;
                manager.register();
            }
        }
        AppUtils.log(text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (context == null || message == null) {
            return;
        }

        settings = AppSettings.getInstance(context);
        String text = "TPush 收到消息:" + message.toString();
        AppUtils.log(text);

        String customContent = message.getCustomContent();
        // Messages with null or empty custom content are only logged and never shown.
        if (customContent != null && customContent.length() != 0) {
            showNotification(context, message);

            try {
                JSONObject json = new JSONObject(customContent);
                // After the notification step, activity is parsed again only to be logged; isNull
                // also skips a missing key or an explicit JSON null.
                if (!json.isNull("activity")) {
                    String activity = json.getString("activity");
                    AppUtils.log("get custom key:activity, activity:"
                            + activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
