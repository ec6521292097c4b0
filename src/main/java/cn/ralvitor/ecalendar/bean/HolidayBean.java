/*
 * Holds one holiday entry as a status and an int date, and converts it to and from JSON through
 * JsonUtils with a Gson type token.
 */
package cn.ralvitor.ecalendar.bean;

import com.google.gson.reflect.TypeToken;

import cn.ralvitor.ecalendar.common.JsonUtils;

public class HolidayBean {

    public int status = 0;
    public int date;

    public String getDataStr() {
        return JsonUtils.toJson(this);
    }

    public static HolidayBean convert2DataBean(String json) {
        return (HolidayBean) JsonUtils.fromJson(json, new TypeToken<HolidayBean>() {
        }.getType());
    }
}
