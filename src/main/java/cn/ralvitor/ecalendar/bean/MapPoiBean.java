package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place picked for a task: its name, address and coordinates.
 */
public class MapPoiBean {
    public String PoiName = "";
    public String poiAddress = "";
    public double lat;
    public double lon;

    /** Reads name, address, lat and lon, the keys MapPoiListBean.beanToString writes. */
    public void jsonObjToBean(JSONObject json) {
        PoiName = json.optString("name");
        poiAddress = json.optString("address");
        lat = json.optDouble("lat", 0);
        lon = json.optDouble("lon", 0);
    }

    JSONObject beanToJsonObj() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", PoiName);
        json.put("address", poiAddress);
        json.put("lat", lat);
        json.put("lon", lon);
        return json;
    }
}
