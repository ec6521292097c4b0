/*
 * Holds holiday data as an update string plus per-region lists of HolidayBean, and converts the
 * whole tree to and from JSON through JsonUtils with a Gson type token.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import cn.ralvitor.ecalendar.common.JsonUtils;

public class HolidayInfoBean {

    public String update = "";
    public HolidaysBean holidays = new HolidaysBean();

    public String getDataStr() {
        return JsonUtils.toJson(this);
    }

    public static HolidayInfoBean convert2DataBean(String json) {
        return (HolidayInfoBean) JsonUtils.fromJson(json, new TypeToken<HolidayInfoBean>() {
        }.getType());
    }

    /**
     * Keeps a separate list under each of the keys cn, hk, tw and ma; each list starts empty
     * rather than null.
     */
    public static class HolidaysBean {
        public ArrayList<HolidayBean> cn = new ArrayList<>();
        public ArrayList<HolidayBean> hk = new ArrayList<>();
        public ArrayList<HolidayBean> tw = new ArrayList<>();
        public ArrayList<HolidayBean> ma = new ArrayList<>();
    }
}
