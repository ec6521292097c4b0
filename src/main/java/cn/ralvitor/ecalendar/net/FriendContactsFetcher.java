/*
 * Fetches one of four relation lists for a user through signed requests, choosing the list by an
 * int type, and turns each reply into a FriendContactsListBean through one shared parser.
 */
package cn.ralvitor.ecalendar.net;

import org.json.JSONException;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.FriendContactsListBean;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.item.SearchItem;

import java.util.Map;

public class FriendContactsFetcher {
    private Context context;

    public FriendContactsFetcher(Context context) {
        this.context = context;
    }

    /**
     * Deserializes the reply into a SearchItem with JsonUtils and copies its fields only when
     * status is "1000". Any other status leaves a bean holding just that status, and empty input
     * gives a bean with nothing set.
     */
    private FriendContactsListBean parseFriendContacts(String jsonStr) {
        AppUtils.log("看这里");
        FriendContactsListBean bean = new FriendContactsListBean();
        if (!TextUtils.isEmpty(jsonStr)) {
            SearchItem searchItem = JsonUtils.fromJson(jsonStr, SearchItem.class);
            bean.status = searchItem.status;
            if (bean.status.equals("1000")) {
                bean.desc = searchItem.desc;
                bean.page = searchItem.page;
                bean.total = searchItem.total;
                if (searchItem.data != null) {
                    bean.friendContactBeans.addAll(searchItem.data);
                }
            }
        }
        return bean;
    }

    public FriendContactsListBean fetchFriendContacts(Map<String, String> params, int friendContactsType) throws JSONException {
        ApiClient mApiClient = ApiClient.getInstance(context);
        FriendContactsListBean friendContactsListBean = new FriendContactsListBean();
        // Type 0 selects followersUrl, 1 fansUrl, 2 taFriendsUrl and 3 myBlacklistUrl. Any other
        // value skips the request and returns the freshly built empty bean.
        if (friendContactsType == 0) {
            String result = mApiClient.requestSignedUrl(UrlConstants.followersUrl, params);
            friendContactsListBean = parseFriendContacts(result);
        } else if (friendContactsType == 1) {
            String result = mApiClient.requestSignedUrl(UrlConstants.fansUrl, params);
            friendContactsListBean = parseFriendContacts(result);
        } else if (friendContactsType == 2) {
            String result = mApiClient.requestSignedUrl(UrlConstants.taFriendsUrl, params);
            friendContactsListBean = parseFriendContacts(result);
        } else if (friendContactsType == 3) {
            String result = mApiClient.requestSignedUrl(UrlConstants.myBlacklistUrl, params);
            friendContactsListBean = parseFriendContacts(result);
        }

        return friendContactsListBean;
    }
}
