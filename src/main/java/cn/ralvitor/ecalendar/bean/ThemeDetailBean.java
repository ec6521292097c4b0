/*
 * Describes one theme: eight descriptive strings that round-trip through a flat JSON object, plus
 * local paths, a Bitmap, source flags, a system name and icon id, and a download flag. Only the
 * eight strings from themid through size are serialized, so after stringToBean the other fields
 * keep whatever the instance already held.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：换装的具体某一个
 * 
 */
public class ThemeDetailBean {
    public String themid = "";
    public String iconUrl = "";
    public String title = "";
    public String description = "";
    public String color = "";
    public String backgroundUrl = "";
    public String downloadNum = "";
    public String size = "";

    /**
     * These local path fields are not part of the JSON form.
     */
    public String themeDir = "";
    public String localLogoPath = "";
    public String localBackgroundPath = "";

    /**
     * Released through recycleBitmap, which ThemeTotalBean calls for every item in its list.
     */
    public Bitmap bmp;
    public boolean isFromNet = false;
    public boolean isSystem = false;

    public String sys_name = "";
    public int sys_iconId = 0;
    public boolean isDownloading = false;

    /**
     * Key names match the field names exactly, and stringToBean reads the same keys.
     */
    public String beanToString() {
        JSONObject ja = new JSONObject();
        try {
            ja.put("themid", themid);
            ja.put("iconUrl", iconUrl);
            ja.put("title", title);
            ja.put("description", description);
            ja.put("color", color);
            ja.put("backgroundUrl", backgroundUrl);
            ja.put("downloadNum", downloadNum);
            ja.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    public void stringToBean(String json) {
        if (json != null && !json.equals("")) {
            JSONObject jo;
            try {
                jo = new JSONObject(json);
                // Keys are read in write order, and the first missing one throws. With no "color"
                // key, for example, color, backgroundUrl, downloadNum and size all keep their old
                // values.
                themid = jo.getString("themid");
                iconUrl = jo.getString("iconUrl");
                title = jo.getString("title");
                description = jo.getString("description");
                color = jo.getString("color");
                backgroundUrl = jo.getString("backgroundUrl");
                downloadNum = jo.getString("downloadNum");
                size = jo.getString("size");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when bmp is null.
     */
    public void recycleBitmap() {
        if (bmp != null) {
            bmp.recycle();
        }
    }

}
