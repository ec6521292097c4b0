/*
 * Wraps several community-server calls: the update check, comment lists, thread and comment
 * actions, favorites, and user messages. Each call puts the app key and local version code into
 * its parameter map and sends it through the ApiClient singleton. It then either parses the JSON
 * reply into a result bean, where status "1000" marks success, or returns the raw string. The
 * update check also writes preferences and the global debug flag.
 */
package cn.ralvitor.ecalendar.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CheckResultBean;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
    private Context context;
    private int pendingCount = 0;
    private int failedCount = 0;

    public ServerApi(Context context) {
        this.context = context;
    }

    // Copy of the request params with the auth token hidden, for logging
    private static Map<String, String> withoutToken(Map<String, String> params) {
        // The copy is what gets masked, so the caller's map, which is still sent to the server,
        // keeps the real token.
        Map<String, String> copy = new LinkedHashMap<>(params);
        if (copy.containsKey("auth_token")) {
            copy.put("auth_token", "***");
        }
        return copy;
    }

    /**
     * Reports the client's last-seen times and location to the update endpoint and returns the
     * parsed status, description and flags. Any exception from building, sending, logging or
     * parsing is printed and swallowed, so callers get the default bean instead of an error.
     */
    public CheckResultBean checkUpdate(String lat, String lon, String citykey) throws JSONException {
        EcalendarPrefs settings = EcalendarPrefs.create(context);
        UserSettings mUserSettings = UserSettings.getInstance(context);
        String result = null;
        Map<String, String> params = new LinkedHashMap<>();
        // Identity is sent only when both uid and token are non-empty; a user missing either sends
        // neither.
        if (!TextUtils.isEmpty(mUserSettings.getUid()) && !TextUtils.isEmpty(AppUtils.getAuthToken(context))) {
            params.put("uid", mUserSettings.getUid());
            params.put("auth_token", AppUtils.getAuthToken(context));
        }

        settings.getLastMeiNiuUpdateTime();
        settings.getLastXuanMeiUpdateTime();

        CheckResultBean resultBean = new CheckResultBean();
        try {

            // The five last-update times are bundled into one JSON object string under the
            // timestamp parameter, e.g. {"meiniu":...,"feeds":...}, rather than sent as separate
            // parameters.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("meiniu", settings.getLastMeiNiuUpdateTime());
            jsonObject.put("xuanmei", settings.getLastXuanMeiUpdateTime());
            jsonObject.put("fans", settings.getLastFansUpdateTime());
            jsonObject.put("message", settings.getMessageTime());
            jsonObject.put("feeds", settings.getFeeds());
            params.put("timestamp", jsonObject.toString());
            // At this point the map holds only uid, the masked token and timestamp, so the fields
            // added below do not appear in this log.
            AppUtils.log("checkUpdate table:" + withoutToken(params).toString());
            params.put("app_key", "YOUR_APP_KEY");
            params.put("local_svc_version", "" + AppUtils.getVersionCode(context));
            params.put("lat", "" + lat);
            params.put("lon", "" + lon);
            params.put("citykey", "" + citykey);
            params.put("is_first_login", AppSettings.getInstance(context).getFirstLogin());
            result = ApiClient.getInstance(context).requestSignedUrl(UrlConstants.checkUpdatesUrl, params);
            AppUtils.log("checkUpdate result:" + result.toString());
            if (result != null) {
                resultBean = new CheckResultBean();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (object.has("desc")) {
                        resultBean.resultDes = object.getString("desc");
                    }
                    if (object.has("status")) {
                        resultBean.resultCode = object.getString("status");
                    }
                    // The first-login flag is set to "0" only on status "1000", and only when a
                    // uid exists.
                    if (resultBean.resultCode.equals("1000")) {
                        if (!TextUtils.isEmpty(UserSettings.getInstance(context)
                                .getUid())) {
                            AppSettings.getInstance(context).setFirstLogin("0");
                        }
                        if (object.has("data")) {
                            JSONObject dataObject = object.getJSONObject("data");
                            if (dataObject.has("feeds")) {
                                resultBean.feeds = dataObject.getInt("feeds");
                            }
                            resultBean.open_rule = dataObject.optInt("open_rule");
                            // Bit 0 of open_rule drives the global debug flag: 5 (binary 101)
                            // turns it on, 4 (100) turns it off, and a missing key reads as 0,
                            // which turns it off.
                            ApplicationManager.debugEnabled = (resultBean.open_rule & 1) == 1;
                            resultBean.meifengou = dataObject.optString("meifengou");
                            // meifengou is written only when non-empty, so a reply without it does
                            // not overwrite the stored value.
                            if (!TextUtils.isEmpty(resultBean.meifengou)) {
                                EcalendarPrefs.create(context).setMeiFenGou(resultBean.meifengou);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * Adds the app key and version to the caller's map in place, then picks the endpoint by
     * commentType: 0 comment list, 1 replies to me, 2 sub-comments. A null reply returns null; an
     * unknown type leaves result as "", which returns an empty bean.
     */
    public CommentListBean fetchComments(int commentType, Map<String, String> params) throws JSONException {
        ApiClient mApiClient = ApiClient.getInstance(context);
        CommentListBean commentListBean = null;
        String result = "";
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", "" + AppUtils.getVersionCode(context));
        if (commentType == 0) {
            result = mApiClient.requestSignedUrl(UrlConstants.commentsListUrl, params);
        } else if (commentType == 1) {
            result = mApiClient.requestSignedUrl(UrlConstants.replyMeUrl, params);
        } else if (commentType == 2) {
            result = mApiClient.requestSignedUrl(UrlConstants.subCommentsListUrl, params);
        }
        if (result != null) {
            commentListBean = new CommentListBean();
            if (TextUtils.isEmpty(result)) {
            } else {
                AppUtils.log("parserCommentList result:" + result.toString());
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("status")) {
                    commentListBean.resultCode = jsonObject.getString("status");
                }
                // Page, total and items are read only on status "1000"; lastTimeStamp uses
                // optLong, so a missing value becomes 0.
                if (commentListBean.resultCode.equals("1000")) {
                    if (jsonObject.has("page")) {
                        commentListBean.page = jsonObject.getInt("page");
                    }
                    if (jsonObject.has("total")) {
                        commentListBean.total = jsonObject.getInt("total");
                    }
                    commentListBean.lastTimeStamp = jsonObject.optLong("lastTimeStamp");
                    if (jsonObject.has("data")) {
                        JSONArray commentArray = jsonObject.getJSONArray("data");
                        commentListBean.commentListBeans = new ArrayList<>();
                        for (int i = 0; i < commentArray.length(); i++) {
                            CommentBean commentBean = new CommentBean();
                            // Each array element is passed to CommentBean.jsonToBean as its JSON
                            // text, so per-comment fields are parsed there.
                            commentBean.jsonToBean(commentArray.getString(i));
                            commentListBean.commentListBeans.add(commentBean);
                        }
                    }
                }
            }
        }
        return commentListBean;
    }

    /**
     * Sends one of twelve actions, selected by operateType 1 to 12: post, reply, edit, delete,
     * report, flowers, eggs, or the removal of flowers or eggs. It uses requestApi and adds the
     * app key and version to the caller's map.
     */
    public ResultBean operateThread(int operateType, Map<String, String> params) throws JSONException {
        ApiClient mApiClient = ApiClient.getInstance(context);
        String result = "";
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", "" + AppUtils.getVersionCode(context));
        if (operateType == 1) {
            result = mApiClient.requestApi(UrlConstants.postingUrl, params);
        } else if (operateType == 2) {
            result = mApiClient.requestApi(UrlConstants.replyUrl, params);
        } else if (operateType == 3) {
            result = mApiClient.requestApi(UrlConstants.editThreadUrl, params);
        } else if (operateType == 4) {
            result = mApiClient.requestApi(UrlConstants.deleteThreadUrl, params);
        } else if (operateType == 5) {
            result = mApiClient.requestApi(UrlConstants.reportIllegalThreadUrl, params);
        } else if (operateType == 6) {
            result = mApiClient.requestApi(UrlConstants.commentsDeleteUrl, params);
        } else if (operateType == 7) {
            result = mApiClient.requestApi(UrlConstants.reportIllegalCommentsUrl, params);
        } else if (operateType == 8) {
            result = mApiClient.requestApi(UrlConstants.meiniuReplyUrl, params);
        } else if (operateType == 9) {
            result = mApiClient.requestApi(UrlConstants.flowersUrl, params);
        } else if (operateType == 10) {
            result = mApiClient.requestApi(UrlConstants.eggsUrl, params);
        } else if (operateType == 11) {
            result = mApiClient.requestApi(UrlConstants.deleteFlowersUrl, params);
        } else if (operateType == 12) {
            result = mApiClient.requestApi(UrlConstants.deleteEggsUrl, params);
        }
        AppUtils.log("operateThread type=" + operateType + " result=" + result);
        ResultBean resultBean = new ResultBean();
        // A null reply gives a blank ResultBean, an empty reply a bean carrying the http_error_tip
        // string, and anything else is parsed by stringToBean. An operateType outside 1 to 12
        // leaves result as "" and so also returns the error tip.
        if (result != null) {
            resultBean = new ResultBean();
            if (TextUtils.isEmpty(result)) {
                resultBean.resultDesStr = context.getString(R.string.http_error_tip);
            } else {
                resultBean.stringToBean(result);
            }
        }

        return resultBean;
    }

    /**
     * Type 0 adds a favorite and 1 removes one; other values send nothing. Unlike operateThread,
     * an empty reply returns a blank ResultBean with no error text.
     */
    public ResultBean favoriteOrDelete(int type, Map<String, String> params) throws JSONException {
        ApiClient mApiClient = ApiClient.getInstance(context);
        String result = "";
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", "" + AppUtils.getVersionCode(context));
        if (type == 0) {
            result = mApiClient.requestApi(UrlConstants.favoriteUrl, params);
        } else if (type == 1) {
            result = mApiClient.requestApi(UrlConstants.deleteFavoriteUrl, params);
        }
        ResultBean resultBean = new ResultBean();
        if (result != null) {
            resultBean = new ResultBean();
            if (TextUtils.isEmpty(result)) {
            } else {
                AppUtils.log("favoriteOrDeleteThread result:" + result.toString());
                resultBean.stringToBean(result);
            }
        }

        return resultBean;
    }

    /**
     * Builds its own parameter map and returns the raw reply from deleteMsgUrl, leaving
     * interpretation to the caller; the three int arguments are sent as decimal strings.
     */
    public String deleteMessage(int type, int delete_type, int id) {
        UserSettings mUserSettings = UserSettings.getInstance(context);
        String result = null;
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(mUserSettings.getUid()) && !TextUtils.isEmpty(AppUtils.getAuthToken(context))) {
            params.put("uid", mUserSettings.getUid());
            params.put("auth_token", AppUtils.getAuthToken(context));
        }
        params.put("del_type", delete_type + "");
        params.put("msg_id", id + "");
        params.put("msg_type", type + "");
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", "" + AppUtils.getVersionCode(context));
        AppUtils.log("deleteMessage request = " + withoutToken(params).toString());
        result = ApiClient.getInstance(context).requestApi(UrlConstants.deleteMsgUrl, params);
        AppUtils.log("deleteMessage result = " + result);
        return result;
    }

    /**
     * Adds identity (only when both uid and token exist), msg_type, the app key and the version to
     * the caller's map, then returns the raw reply from userNotesUrl unparsed.
     */
    public String getMessage(int type, Map<String, String> params) {
        UserSettings mUserSettings = UserSettings.getInstance(context);
        String result = null;
        if (!TextUtils.isEmpty(mUserSettings.getUid()) && !TextUtils.isEmpty(AppUtils.getAuthToken(context))) {
            params.put("uid", mUserSettings.getUid());
            params.put("auth_token", AppUtils.getAuthToken(context));
        }
        params.put("msg_type", type + "");
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", "" + AppUtils.getVersionCode(context));
        AppUtils.log("getMessage request = " + withoutToken(params).toString());
        result = ApiClient.getInstance(context).requestSignedUrl(UrlConstants.userNotesUrl, params);
        AppUtils.log("getMessage result = " + result);
        return result;
    }

}
