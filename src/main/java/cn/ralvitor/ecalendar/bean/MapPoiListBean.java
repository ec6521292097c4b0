package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * A list of places: search results, or the recent places kept in the history cache.
 */
public class MapPoiListBean extends BaseBean {
    public ArrayList<MapPoiBean> list = new ArrayList<MapPoiBean>();
    public boolean isHaveNextPage = false;

    @Override
    public String getCacheKey() {
        return "mapPoiListBean";
    }

    /** The places as a JSON array, which the place screens parse back with jsonObjToBean. */
    public String beanToString() {
        JSONArray array = new JSONArray();
        try {
            for (MapPoiBean poi : list) {
                array.put(poi.beanToJsonObj());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
