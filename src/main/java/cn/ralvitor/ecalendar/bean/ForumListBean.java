/*
 * Holds a result code, a description and a list of ForumBean objects, serialised as JSON with each
 * forum nested as a string in the "list" array. stringToBean reverses this by parsing every array
 * element with ForumBean.stringToBean. getCacheKey always returns the fixed key "forumListBean".
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumListBean extends BaseBean {
    public ArrayList<ForumBean> forumListBeans;
    public String resultCode;
    public String resultDes;
    private String cacheKey;

    public ForumListBean() {
        this.resultCode = "";
        this.resultDes = "";
        this.forumListBeans = new ArrayList();
        this.cacheKey = "forumListBean";
    }

    @Override
    public String getCacheKey() {
        return this.cacheKey;
    }

    public String beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", this.resultCode);
            jsonObject.put("resultDes", this.resultDes);
            JSONArray jsonArray = new JSONArray();
            Iterator it = this.forumListBeans.iterator();
            while (it.hasNext()) {
                // Each forum goes in as its own JSON text, not a nested object, which is why
                // stringToBean uses getString on the elements and parses them again.
                jsonArray.put(((ForumBean) it.next()).beanToString());
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null for empty input and this otherwise, even after a parse error. Parsed forums are
     * appended without clearing forumListBeans, so calling this twice on one instance duplicates
     * the entries.
     */
    public ForumListBean stringToBean(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(str);
            this.resultCode = object.getString("resultCode");
            this.resultDes = object.getString("resultDes");
            JSONArray jsonArray = new JSONArray(object.getString("list"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ForumBean aModel = new ForumBean();
                    // ForumBean.stringToBean swallows its own errors, so a malformed element is
                    // still added, holding default values.
                    aModel.stringToBean(jsonArray.getString(i));
                    this.forumListBeans.add(aModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
