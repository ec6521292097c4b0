/*
 * Background thread that removes the like on the activity's item with favoriteOrDelete operation
 * 1. Success posts 10, which puts like=0 in the caller's result. A null bean, another code or a
 * JSON error posts 11 so the item stays liked, and a "1004" code also posts 61 for login.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;

import org.json.JSONException;

class ThreadUnlikeThread extends Thread {
   final ThreadMediaImageDetailActivity activity;

   ThreadUnlikeThread(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void run() {
        ServerApi api = new ServerApi(activity.getApplicationContext());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
        params.put("uid", activity.accountManager.getUid());
        params.put("thread_id", activity.itemBean.tid + "");
        try {
            ResultBean bean = api.favoriteOrDelete(1, params);
            // A null bean counts as failure but never triggers the login prompt.
            if (bean == null || !bean.resultCode.equals("1000")) {
                activity.mediaHandler.sendEmptyMessage(11);
                if (bean != null && bean.resultCode.equals("1004")) {
                    activity.mediaHandler.sendEmptyMessage(61);
                }
            } else {
                activity.mediaHandler.sendEmptyMessage(10);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            activity.mediaHandler.sendEmptyMessage(11);
        }

    }
}
