/*
 * Turns a JSON array of ad entries into an AdDex15ListBean with one AdDex15Bean per element. Each
 * known key is copied only when it is present, so absent keys leave the bean's defaults. Each
 * entry then gets a beanType derived from its returnType, npath and actionUrl.
 */
package cn.ralvitor.ecalendar.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.AdDex15Bean;
import cn.ralvitor.ecalendar.bean.AdDex15ListBean;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDexListParser {
    private Context context;
    private EcalendarPrefs settings;

    public AdDexListParser(Context context) {
        this.context = context;
        this.settings = EcalendarPrefs.create(context);
    }

    /**
     * Returns null for null or empty input. Otherwise the result bean is created before parsing,
     * so malformed JSON yields that bean holding whatever entries were added before the
     * JSONException, which is printed rather than thrown.
     */
    public AdDex15ListBean parseAdDexList(String xmlString) {
        AdDex15ListBean result = null;
        if (!TextUtils.isEmpty(xmlString)) {
            try {
                result = new AdDex15ListBean();
                JSONArray adArray = new JSONArray(xmlString);
                int adLength = adArray.length();
                // The list is created only for a non-empty array, so "[]" gives a bean whose
                // adDex15List stays at the bean's default.
                if (adLength > 0) {
                    result.adDex15List = new ArrayList<>();
                }
                for (int i = 0; i < adLength; i++) {
                    JSONObject adObject = adArray.getJSONObject(i);
                    AdDex15Bean adBean = new AdDex15Bean();
                    // Each field is guarded by has(), so an entry like {"id":3} fills only id;
                    // getInt and getString still throw if a present value cannot be converted,
                    // which ends the loop.
                    if (adObject.has("id")) {
                        adBean.id = adObject.getInt("id");
                    }
                    if (adObject.has("dexid")) {
                        adBean.dexid = adObject.getString("dexid");
                    }
                    if (adObject.has("key")) {
                        adBean.key = adObject.getString("key");
                    }
                    if (adObject.has("actionUrl")) {
                        adBean.actionUrl = adObject.getString("actionUrl");
                    }
                    if (adObject.has("desc")) {
                        adBean.desc = adObject.getString("desc");
                    }
                    if (adObject.has("title")) {
                        adBean.title = adObject.getString("title");
                    }
                    if (adObject.has("iconUrl")) {
                        adBean.iconUrl = adObject.getString("iconUrl");
                    }

                    if (adObject.has("actionType")) {
                        adBean.actionType = adObject.getString("actionType");
                    }

                    if (adObject.has("npath")) {
                        adBean.npath = adObject.getString("npath");
                    }
                    if (adObject.has("returnType")) {
                        adBean.returnType = adObject.getString("returnType");
                    }
                    if (adObject.has("requireUserid")) {
                        adBean.requireUserid = adObject.getInt("requireUserid");
                    }
                    if (adObject.has("redRemindTime")) {
                        adBean.redRemindTime = adObject.getLong("redRemindTime");
                    }
                    if (adObject.has("inbox")) {
                        adBean.inbox = adObject.getInt("inbox");
                    }

                    // beanType 1 marks native entries with npath "7", 2 marks url entries whose
                    // actionUrl contains a fixed host string, and everything else is 0; for
                    // example returnType "url" with any other actionUrl gives 0. These checks read
                    // returnType, npath and actionUrl directly.
                    if (adBean.returnType.equals("native") && adBean.npath.equals("7")) {
                        adBean.beanType = 1;
                    } else if (adBean.returnType.equals("url") && adBean.actionUrl.contains("500.com")) {
                        adBean.beanType = 2;
                    } else {
                        adBean.beanType = 0;
                    }

                    result.adDex15List.add(adBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
