/*
 * Requests a daily horoscope for the given day and type from a remote service and maps the JSON
 * reply into an AstroBean.
 */
package cn.ralvitor.ecalendar.net;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.AstroBean;
import cn.ralvitor.ecalendar.manager.ApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroParser {
	/**
	 * A null or empty reply returns a bean with default fields. Otherwise statue is set to 1
	 * before parsing, and a reply missing any of the keys read with getString throws JSONException
	 * to the caller instead of returning a partial bean.
	 */
	public AstroBean fetchHoroscope(Context context, String day, String type) throws JSONException {
		AstroBean bean = new AstroBean();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("day",day);
        params.put("type",type);
        params.put("app_key","YOUR_APP_KEY");
        String result = ApiClient.getInstance(context).requestSignedUrl("http://api.example/Horoscope",params);
        if (result != null && !result.equals("")) {
            bean.statue = 1;
            JSONObject jsonObject = new JSONObject(result);
            bean.date = jsonObject.getString("day");
            bean.type = jsonObject.getString("type");
            String zonghe = jsonObject.getString("综合运势").trim();
            // The four score fields are stored as integers only when their text is all digits,
            // such as "80"; a value like "80%" or an empty string leaves the bean's default. Only
            // the first of the four is trimmed before the check.
            if (zonghe.matches("[0-9]+")) {
            	bean.zonghe = Integer.valueOf(zonghe);
            }
            String aiqing = jsonObject.getString("爱情运势");
            if (aiqing.matches("[0-9]+")) {
            	bean.aiqing = Integer.valueOf(aiqing);
            }
            String gongzuo = jsonObject.getString("工作状况");
            if (gongzuo.matches("[0-9]+")) {
            	bean.gongzuo = Integer.valueOf(gongzuo);
            }
            String licai = jsonObject.getString("理财投资");
            if (licai.matches("[0-9]+")) {
            	bean.licai = Integer.valueOf(licai);
            }
            bean.jiangkang = jsonObject.getString("健康指数");
            bean.xinyunyanse = jsonObject.getString("幸运颜色");
            bean.xingyunshuzi = jsonObject.getString("幸运数字");
            bean.supei = jsonObject.getString("速配星座");
            bean.yunshi = jsonObject.getString("星运解读");
            bean.aiqingyun = jsonObject.getString("爱情运");
            bean.shiyeyun = jsonObject.getString("事业运");
            bean.caiyun = jsonObject.getString("财运");
        }
		return bean;
	}
}
