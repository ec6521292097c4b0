/*
 * Likes or unlikes a post on a background thread, choosing by the item's current is_like value. On
 * success it flips is_like, adjusts the like count and stores local state for a like. It then
 * posts 1003 or 1005 to the owner's handler so the list redraws and user counters update. A server
 * answer of 1004 posts 1004 instead.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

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

/**
 * 执行点赞/取消点赞请求的后台线程。
 *
 * <p>该线程根据 {@link ItemBean#is_like} 字段进行相应操作：调用服务接口更新点赞状态，
 * 并在成功时通过 Handler 向 UI 层发送相应的提示或更新消息。
 */
class LikeThread extends Thread {
    final ItemBean item;
    final ThreadItemView owner;

    LikeThread(ThreadItemView owner, ItemBean item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
            // The application context is used, so the ServerApi does not hold the activity.
            ServerApi serverApi = new ServerApi(this.owner.context.getApplicationContext());
            Map<String, String> map = new LinkedHashMap<>();
            map.put("auth_token", AppUtils.getAuthToken(this.owner.context));
            map.put("uid", UserSettings.getInstance(this.owner.context).getUid());
            map.put("thread_id", item.tid + "");
            try {
                ResultBean resultBean = null;
                // is_like 1 sends favoriteOrDelete(1, ...) and 0 sends (0, ...). Any other value
                // leaves resultBean null, so nothing changes and no message goes out.
                if (item.is_like == 1) {
                    resultBean = serverApi.favoriteOrDelete(1, map);
                } else if (item.is_like == 0) {
                    resultBean = serverApi.favoriteOrDelete(0, map);
                }
                // Only code 1000 changes the item. The change happens on this worker thread, and
                // the adapter sees it when the handler message runs.
                if (resultBean != null && resultBean.resultCode.equals("1000")) {
                    if (item.is_like == 1) {
                        item.is_like = 0;
                        // The count never goes below 0: a like count of 1 or 0 becomes 0, while 5
                        // becomes 4.
                        if (item.like <= 1) {
                            item.like = 0;
                        } else {
                            item.like--;
                        }
                        this.owner.handler.sendEmptyMessage(1005);
                    } else {
                        AppUtils.log("credits=" + resultBean.credits);
                        item.is_like = 1;
                        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(this.owner.context);
                        // Only a successful like records the post's tid, the value 1 and the
                        // current time in the local database.
                        calendarDatabase.saveZanThread(item.tid, 1, System.currentTimeMillis());
                        item.like++;
                        Message message = this.owner.handler.obtainMessage();
                        message.what = 1003;
                        // arg1 carries credits so the handler can show the credit dialog when they
                        // are above 0.
                        message.arg1 = resultBean.credits;
                        this.owner.handler.sendMessage(message);
                    }
                } else if (resultBean != null && resultBean.resultCode.equals("1004")) {
                    // Any code other than 1000 or 1004 posts nothing, and the row keeps its old
                    // state.
                    this.owner.handler.sendEmptyMessage(1004);
                }
            } catch (JSONException e) {
                // Only JSONException is caught, and no message is sent then.
                e.printStackTrace();
            }
    }
}
