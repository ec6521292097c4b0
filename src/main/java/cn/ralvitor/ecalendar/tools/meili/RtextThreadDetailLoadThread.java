/*
 * Fetches the activity's thread details with a signed request on a worker thread and passes the
 * outcome to the handler. Status 1000 with data is parsed into an ItemBean and sent as 1010, and
 * status 1005 with desc thread-not-exist sends 1018. Any other reply or a JSON error sends 1011.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RtextThreadDetailLoadThread extends Thread
{
  final RtextThreadDetailActivity detailActivity;
  final int loadType;

  RtextThreadDetailLoadThread(RtextThreadDetailActivity activity, int loadType)
  {
    this.detailActivity = activity;
    this.loadType = loadType;
  }

  public void run()
  {
    LinkedHashMap params = new LinkedHashMap();
    params.put("thread_id", "" + this.detailActivity.thread.tid);
    params.put("app_key", "YOUR_APP_KEY");
    params.put("uid", this.detailActivity.accountManager.getUid());
    params.put("auth_token", AppUtils.getAuthToken(this.detailActivity));
    params.put("local_svc_version", "" + AppUtils.getVersionCode(this.detailActivity.activity));
    try
    {
      JSONObject response = new JSONObject(ApiClient.getInstance(this.detailActivity.activity.getApplicationContext()).requestSignedUrl(UrlConstants.threadDetailsUrl, params));
      // Status is compared as a string, and a 1000 reply without data sends no message at all.
      if (response.has("status") && response.getString("status").equals("1000"))
      {
        if (response.has("data"))
        {
          JSONObject data = response.getJSONObject("data");
          ItemBean itemBean = new ItemBean();
          itemBean.jsonToBean(data);
          Message message = this.detailActivity.handler.obtainMessage();
          message.obj = itemBean;
          // arg1 returns the caller's load type with the parsed bean under message 1010.
          message.arg1 = this.loadType;
          message.what = 1010;
          this.detailActivity.handler.sendMessage(message);
        }
      }
      else if (response.has("status") && response.getString("status").equals("1005")
              && response.has("desc") && response.getString("desc").equals("thread-not-exist"))
      {
        this.detailActivity.handler.sendEmptyMessage(1018);
      }
      else
      {
        this.detailActivity.handler.sendEmptyMessage(1011);
      }
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
      // Parse errors, including a reply that is not JSON, send the same failure message 1011 as an
      // unexpected status.
      this.detailActivity.handler.sendEmptyMessage(1011);
    }
    super.run();
  }
}
