/*
 * Holds a list of theme entries with status, current and total counters. beanToString logs each
 * entry's JSON through AppUtils.log but returns only the three counters, and recycleAllBitmap
 * frees the Bitmap of every entry.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：换装列表 返回的具体项
 * 
 */
public class ThemeTotalBean {
    public ArrayList<ThemeDetailBean> list = new ArrayList<ThemeDetailBean>();
    public int status;
    public int current;
    public int total;

    // 将对象转化为字符串
    public String beanToString() {
        // The per-item JSON goes only to the log; the returned object has no list key.
        for (ThemeDetailBean bean : list) {
            String str = bean.beanToString();
            AppUtils.log(str);
        }
        JSONObject ja = new JSONObject();
        try {
            ja.put("status", status);
            ja.put("current", current);
            ja.put("total", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    public void recycleAllBitmap() {
        for (ThemeDetailBean bean : list) {
            bean.recycleBitmap();
        }
    }

}
