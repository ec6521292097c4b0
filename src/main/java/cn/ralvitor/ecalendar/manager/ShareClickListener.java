/*
 * Click handler for the level dialog's share text. It captures rl_level_go as an image through
 * ScreenShotUtil and packs the level, the Activity and the returned url into a JSONObject. It
 * posts that object as what 1010 to LevelDialogs.handler, where ShareResultHandler opens the share
 * dialog. The level dialog is cancelled even if the JSON step fails.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareClickListener implements View.OnClickListener {
    final RelativeLayout rl_level_go;
    final int level;
    final Activity activity;
    final Dialog levelDialog;

    ShareClickListener(RelativeLayout rl_level_go, int level, Activity activity, Dialog levelDialog) {
        this.rl_level_go = rl_level_go;
        this.level = level;
        this.activity = activity;
        this.levelDialog = levelDialog;
    }

    @Override
    public void onClick(View v) {
        String url = ScreenShotUtil.captureViewGroup(rl_level_go);
        try {
            JSONObject shareData = new JSONObject();
            shareData.put("level", level);
            // The Activity object itself is stored, and ShareResultHandler reads it back with get
            // and a cast.
            shareData.put("Activity", activity);
            shareData.put("url", url);
            Message msg = LevelDialogs.handler.obtainMessage();
            msg.what = 1010;
            msg.obj = shareData;
            LevelDialogs.handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        levelDialog.cancel();
    }
}
