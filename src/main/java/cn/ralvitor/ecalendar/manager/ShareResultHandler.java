/*
 * Handler held by LevelDialogs that turns message 1010 from ShareClickListener into a ShareDialog.
 * It reads the level, Activity and screenshot url from the JSON payload, stores the new dialog in
 * LevelDialogs.shareDialog and shows it. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1010: {
                JSONObject shareData = (JSONObject) msg.obj;
                try {
                    int level = shareData.getInt("level");
                    Activity activity = (Activity) shareData.get("Activity");
                    String url = shareData.getString("url");
                    LevelDialogs.shareDialog = new ShareDialog(activity);
                    LevelDialogs.shareDialog.setContainerVisibility(View.GONE);
                    // The xx placeholder in level_share_pyq_content is replaced by
                    // AppUtils.getLevelName for this level.
                    String content = ApplicationManager.appContext.getResources().getString(R.string.level_share_pyq_content).replace("xx", AppUtils.getLevelName(level));
                    LevelDialogs.shareDialog.setShareContent("", content, url, "");
                    LevelDialogs.shareDialog.setShareLink("www.share.example", "");
                    LevelDialogs.shareDialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                break;
            }
        }

    }
}
