/*
 * Loads the shown user's profile on a worker thread and hands it to the page through message 2.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

import org.json.JSONObject;

/**
 * Fetches targetUid'result profile into activity.info.
 */
class LoadInfoThread extends Thread {
    final PersonalInformationActivity activity;
    /**
     * Used only to create dataHelper when none exists yet.
     */
    final Context context;

    LoadInfoThread(PersonalInformationActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run()
    {
        // Everything, including the creation of dataHelper, sits inside the try, so any failure
        // still reaches the finally block.
        try {
            if (activity.dataHelper == null)
                activity.dataHelper = new UserApi(context);
            String result = activity.dataHelper.getTargetUserInfo(activity.targetUid);
            AppUtils.log((new StringBuilder()).append("jdoe--->result:").append(result).toString());
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // A reply without status 1000 leaves info as it was, so the handler binds the
                // earlier data.
                if (json.has("status") && json.getInt("status") == 1000)
                    activity.info.parseJson(result);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();

            return;
        } finally {
            // Message 2 is posted on success, empty reply or e, so the handler always
            // binds whatever info holds.
            activity.handler.sendEmptyMessage(2);
        }
    }
}
