/*
 * Requests a share link for a content id on a worker thread and writes the result into the owning
 * ShareDialog. The request carries the uid, secret and device model from UserSettings and is
 * signed by ApiClient.requestSignedUrl. Any link returned in data is saved into the record's
 * other-data through dataManager. Only status "1000" also sets shareUrl and appends the link to
 * shareText with joinText. Nothing is posted back, so the dialog sees the new values only when it
 * next reads them.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class ShareLinkThread extends Thread {
    final ShareDialog outer;
    final String contentId;
    final Context context;
    final String shareType;

    ShareLinkThread(ShareDialog outer, String contentId, Context context, String shareType) {
        super();
        this.outer = outer;
        this.contentId = contentId;
        this.context = context;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        String shareUrl = "";
        UserSettings userSettings = UserSettings.getInstance(this.outer.context);
        // LinkedHashMap keeps insertion order, so the parameters reach requestSignedUrl in the
        // order they are put here.
        Map<String, String> params = new LinkedHashMap();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", userSettings.getUid());
        params.put("acctk", userSettings.getSecret());
        params.put("content_id", this.contentId);
        params.put("up", "ANDROID");
        params.put("device", userSettings.getDeviceModel());
        params.put("share_type", "1");
        params.put("share_target", "");
        ApiClient client = ApiClient.getInstance(this.context);
        try {
            String res = client.requestSignedUrl(UrlConstants.shareRequestUrl, params);
            if (!TextUtils.isEmpty(res)) {
                JSONObject object = new JSONObject(res);
                // getString throws when a key is absent. A response lacking desc, status or data
                // therefore ends in the catch with nothing stored.
                object.getString("desc");
                String status = object.getString("status");
                String data = object.getString("data");
                // The link is saved even when status is not "1000"; the status check below only
                // controls the dialog fields.
                if (!(data == null || "".equals(data))) {
                    JSONObject dataObject = new JSONObject(data);
                    shareUrl = dataObject.getString("link");
                    this.outer.dataManager.updateOtherDataBySid(this.contentId, EcalendarTableDataBean.getOtherDataContent2Save(shareUrl, this.shareType, 1));
                }
                if ("1000".equals(status)) {
                    this.outer.shareUrl = shareUrl;
                    this.outer.shareText = this.outer.joinText(this.outer.shareText, shareUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
