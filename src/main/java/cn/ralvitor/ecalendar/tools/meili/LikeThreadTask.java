/*
 * Background thread that toggles the like on one thread through the server and reports the outcome
 * to the adapter's handler. It sends the auth token, uid and thread id, and calls favoriteOrDelete
 * with the item's current is_like as the mode. Only on result code 1000 does it change the item's
 * is_like and like count in place, then post 1003 (now liked, with credits) or 1005 (now unliked).
 * Code 1004 posts 1004 instead, and any other result is dropped.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.ServerApi;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class LikeThreadTask extends Thread {
    final ItemBean item;
    final ThreadListAdapter adapter;

    LikeThreadTask(ThreadListAdapter threadListAdapter, ItemBean itemBean) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
    }

    public void run() {
        ServerApi serverApi = new ServerApi(this.adapter.activity.getApplicationContext());
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("auth_token", AppUtils.getAuthToken(this.adapter.activity));
        linkedHashMap.put("uid", UserSettings.getInstance(this.adapter.activity).getUid());
        linkedHashMap.put("thread_id", this.item.tid + "");
        try {
            // An is_like other than 0 or 1 leaves the result null, so the thread ends without
            // posting anything.
            ResultBean favoriteOrDelete = this.item.is_like == 1 ? serverApi.favoriteOrDelete(1, linkedHashMap) : this.item.is_like == 0 ? serverApi.favoriteOrDelete(0, linkedHashMap) : null;
            if (favoriteOrDelete == null || !favoriteOrDelete.resultCode.equals("1000")) {
                if (favoriteOrDelete != null && favoriteOrDelete.resultCode.equals("1004")) {
                    this.adapter.handler.sendEmptyMessage(1004);
                    return;
                }
                return;
            }
            Message obtainMessage;
            if (this.item.is_like == 1) {
                this.item.is_like = 0;
                // The count is clamped at zero: like 1 or 0 becomes 0, and like 5 becomes 4.
                if (this.item.like <= 1) {
                    this.item.like = 0;
                } else {
                    this.item.like = this.item.like - 1;
                }
                this.adapter.handler.sendEmptyMessage(1005);
                return;
            }
            AppUtils.log("credits=" + favoriteOrDelete.credits);
            this.item.is_like = 1;
            CalendarDatabase instance = CalendarDatabase.getInstance(this.adapter.activity);
            int i = this.item.tid;
            instance.saveZanThread(i, 1, System.currentTimeMillis());
            this.item.like = this.item.like + 1;
            obtainMessage = this.adapter.handler.obtainMessage();
            obtainMessage.what = 1003;
            // The credits from the response ride in arg1; the handler shows a credit dialog only
            // when they are above zero.
            obtainMessage.arg1 = favoriteOrDelete.credits;
            this.adapter.handler.sendMessage(obtainMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
