/*
 * Sends a sync request and turns the reply into a SynTongBuListBean. The bean holds the server's
 * category list, the records it reports as synced, per-record errors and a remaining count. Uuids
 * returned by the server have the client id removed, using the id read once at construction.
 */
package cn.ralvitor.ecalendar.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.SynTongBuListBean;
import cn.ralvitor.ecalendar.bean.SynTongErrorBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncParser {
    private Context context;
    /**
     * Client id from AppSettings, removed from every uuid the server returns.
     */
    private String accountId = "";

    public SyncParser(Context context) {
        this.context = context;
        accountId = AppSettings.getInstance(context).getOrCreateClientId();
    }

    /**
     * Any status other than "1000" returns a bean with only resultCode set, and empty input
     * returns a default bean. On success, data must be present, since getJSONObject throws when it
     * is missing.
     */
    private SynTongBuListBean parseSyncList(String xmlString) throws JSONException {
        AppUtils.log(xmlString);
        SynTongBuListBean totalBean = new SynTongBuListBean();
        if (!TextUtils.isEmpty(xmlString)) {
            JSONObject object = new JSONObject(xmlString);
            if (object.has("status")) {
                totalBean.resultCode = object.getString("status");
            }
            if (totalBean.resultCode.equals("1000")) {
                JSONObject dataObject = object.getJSONObject("data");
                if (dataObject.has("cats")) {
                    JSONObject catsObject = dataObject.getJSONObject("cats");
                    if (catsObject.has("full")) {
                        JSONArray fullArray = catsObject.getJSONArray("full");
                        int fullLength = fullArray.length();
                        totalBean.categoryListFull = new ArrayList<>();
                        for (int i = 0; i < fullLength; i++) {
                            JSONObject fullObject = fullArray.getJSONObject(i);
                            SynCategoryBean catBean = new SynCategoryBean();
                            // catimage, catid and catname are required and throw when absent.
                            // updatetime falls back to the current time, and isShow and isNotice
                            // fall back to 1.
                            catBean.catImage = fullObject.getString("catimage");
                            catBean.catid = fullObject.getString("catid");
                            catBean.catname = fullObject.getString("catname");
                            catBean.updateTime = fullObject.has("updatetime") ? fullObject.getLong("updatetime") : System.currentTimeMillis();
                            if (fullObject.has("uuid")) {
                                // replace removes every occurrence of the client id, so with an id
                                // of "abc" a uuid "abc-42" becomes "-42".
                                catBean.uuid = fullObject.getString("uuid").replace(accountId, "");
                            }
                            catBean.is_show = fullObject.has("isShow") ? fullObject.getInt("isShow") : 1;
                            catBean.is_notice = fullObject.has("isNotice") ? fullObject.getInt("isNotice") : 1;
                            totalBean.categoryListFull.add(catBean);
                        }
                    }
                }
                if (dataObject.has("sync")) {
                    JSONObject syncObject = dataObject.getJSONObject("sync");
                    // A missing left count reads as 0, and a negative one is clamped to 0, e.g. -3
                    // becomes 0.
                    totalBean.leftNum = syncObject.has("left") ? syncObject.getInt("left") : 0;
                    if (totalBean.leftNum < 0) {
                        totalBean.leftNum = 0;
                    }
                    if (syncObject.has("synced")) {
                        JSONArray syncedArray = syncObject.getJSONArray("synced");
                        int syncedLength = syncedArray.length();
                        // Synced records are appended to the bean's existing list. tx arrives as a
                        // string and goes through Long.valueOf, which throws NumberFormatException
                        // rather than JSONException on non-numeric text.
                        for (int i = 0; i < syncedLength; i++) {
                            JSONObject syncedObject = syncedArray.getJSONObject(i);
                            SynTongBuBean synBean = new SynTongBuBean();
                            synBean.id = syncedObject.getString("id");
                            synBean.tx = Long.valueOf(syncedObject.getString("tx"));
                            synBean.act = syncedObject.getString("act");
                            synBean.type = syncedObject.getString("type");
                            synBean.catId = syncedObject.getString("catid");
                            // A missing sub_catid defaults to "0" and a missing format_versioncode
                            // to 0X19. content and uuid keep the bean's defaults when absent.
                            synBean.sub_catId = syncedObject.has("sub_catid") ? syncedObject.getString("sub_catid") : "0";
                            if (syncedObject.has("content")) {
                                synBean.content = syncedObject.getString("content");
                            }
                            synBean.actTime = syncedObject.getString("actTime");
                            if (syncedObject.has("uuid")) {
                                synBean.uuid = syncedObject.getString("uuid").replace(accountId, "");
                            }
                            synBean.formatVersionCode = syncedObject.has("format_versioncode") ? syncedObject.getInt("format_versioncode") : 0X19;
                            totalBean.list.add(synBean);
                        }
                    }
                    if (syncObject.has("error")) {
                        if (syncObject.has("error")) {
                            JSONArray errorArray = syncObject.getJSONArray("error");
                            int errorLength = errorArray.length();
                            // errorList is created only when the error array has entries, so an
                            // empty array leaves it at the bean's default.
                            if (errorLength > 0) {
                                totalBean.errorList = new ArrayList<>();
                                for (int i = 0; i < errorLength; i++) {
                                    JSONObject errorObject = errorArray.getJSONObject(i);
                                    SynTongErrorBean errorBean = new SynTongErrorBean();
                                    errorBean.id = errorObject.getString("id");
                                    errorBean.act = errorObject.getString("act");
                                    errorBean.type = errorObject.getString("type");
                                    errorBean.errorCode = errorObject.getString("errorcode");
                                    totalBean.errorList.add(errorBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        return totalBean;
    }

    /**
     * Sends params to the given url through requestApi and parses the reply; JSON errors from
     * parsing reach the caller.
     */
    public SynTongBuListBean requestSync(String url, Map<String, String> params) throws JSONException {
        ApiClient mApiClient = ApiClient.getInstance(context);
        String result = mApiClient.requestApi(url, params);
        SynTongBuListBean totalBean = parseSyncList(result);

        return totalBean;
    }
}
