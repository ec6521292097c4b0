/*
 * Keeps the saved weather cities in memory as two index-aligned lists: a CityBean summary and a
 * WeathersBean forecast for each cached row of CalendarDatabase's weather cache. One instance is
 * built on the first getInstance call. Every getInstance call recomputes currentPosition from the
 * city key stored in AppSettings. removeCity and setCurrentPosition keep that position and the
 * settings' chosen city in step, and removeCity broadcasts the change.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherCacheManager {
	/**
	 * Index i of cities and index i of weathers describe the same city, so every add and remove
	 * touches both lists.
	 */
	private ArrayList<CityBean> cities;
	private ArrayList<WeathersBean> weathers;
	/**
	 * The index of the settings' city: -1 when the list is empty, and the list size when that key
	 * is not listed.
	 */
	private int currentPosition = -1;
	private Context context;
	private static WeatherCacheManager instance;
	private AppSettings settings;
	
	public boolean needUpdate = false;
	public int selectedPosition = -1;
	public ArrayList<Integer> cityIds;
	public int updateCount = 0;

	public String cityKey = "";
	
	private WeatherCacheManager(Context context){
		cities = new ArrayList<CityBean>();
		weathers = new ArrayList<WeathersBean>();
		cityIds = new ArrayList<Integer>();
		this.context = context;
		this.settings = AppSettings.getInstance(context);
		// Loads the lists before getInstance computes currentPosition, so the first lookup sees
		// the cached cities.
		reloadFromCache();
	}
	
	public static WeatherCacheManager getInstance(Context context){
		if(instance == null)
			instance = new WeatherCacheManager(context);
		instance.currentPosition = instance.indexOfCity(instance.settings.getCityKey());
		return instance;
	}
	
	//读取历史城市
	public void reloadFromCache(){
		// Empties both lists and refills them with one entry per row, reading column 1 as the key,
		// 2 as the city name, 3 as the forecast text and 4 as the update time. currentPosition is
		// not recomputed here.
		if(weathers.size() > 0)
			weathers.clear();
		
		if(cities.size() > 0)
			cities.clear();
		Cursor cursor = CalendarDatabase.getInstance(context).getAllWeatherCache();
		if(cursor!=null&&cursor.moveToFirst()){
			Calendar c=Calendar.getInstance();
	        // The hour is read once for all rows. Before 18:00 the day type is used and from 18:00
	        // on the night type, so 17:59 gives daytype and 18:00 gives nighttype.
	        int hour=c.get(Calendar.HOUR_OF_DAY);
			do {
				CityBean bean = new CityBean();
				bean.city = cursor.getString(2);
				bean.cityKey = cursor.getString(1);
				bean.updatetime = cursor.getLong(4);
				
				WeathersBean weatherBean = new WeathersBean();
				weatherBean.stringToBean(cursor.getString(3));
				weatherBean.city = bean.city;
				weatherBean.CacheKey = bean.cityKey;
				weatherBean.updatetime = bean.updatetime;
				if(weatherBean!=null){
					int position= weatherBean.getTodayPosition();
					// When today's index is past the forecast list, the weather type and
					// temperatures stay unset.
					if(position<weatherBean.weatherList.size()){
						if(hour<18)
							bean.weather_type = weatherBean.weatherList.get(position).daytype;
						else
							bean.weather_type = weatherBean.weatherList.get(position).nighttype;
						bean.high_temp = weatherBean.weatherList.get(position).high;
						bean.low_temp = weatherBean.weatherList.get(position).low;
					}
				}
				// Both entries are added even without a summary, which keeps the two lists
				// aligned.
				weathers.add(weatherBean);
				cities.add(bean);
			} while (cursor.moveToNext());
		}
		if(cursor!=null)
			cursor.close();
	}
	
	//删除指定位置的城市
	public void removeCity(int index){
		// index must be valid, otherwise remove throws before any state changes.
		cities.remove(index);
		weathers.remove(index);
		// With [A, B, C] and current 2, removing 0 moves current to 1, which is still C. Removing
		// 2 resets current to 0, so A becomes the settings city. A not-listed marker equal to the
		// old size drops to the new size and stays out of range.
		if(index == currentPosition){
			currentPosition = 0;
		}else if (currentPosition > index){
			currentPosition -- ;
		}
		// A stored city that is not listed (index -1 or the list size) keeps the settings as they are.
		if(currentPosition >= 0 && currentPosition < cities.size()){
			CityBean bean = cities.get(currentPosition);
			settings.setCityInfo(bean.city,bean.cityKey);
		}
		// Type 0 marks a removal, and position carries the removed index.
		sendUpdateBroadcast(index,0);
	}
	
	public void sendUpdateBroadcast(int index, int type){
		Intent intent = new Intent(WeatherMainActivity.cityNumChangedAction);
		intent.putExtra("type", type);
		intent.putExtra("position", index);
		context.sendBroadcast(intent);
	}
	
	public void updateCity(String cityKey){
		// The key must already be listed, because -1 or the list size makes cities.get throw. Each
		// matching row overwrites that one entry in place, so when several rows match, the last
		// one wins.
		int index = indexOfCity(cityKey);
		Cursor cursor = CalendarDatabase.getInstance(context).getWeatherCache(cityKey);
		if(cursor!=null&&cursor.moveToFirst()){
			Calendar c=Calendar.getInstance();
	        int hour=c.get(Calendar.HOUR_OF_DAY);
			do {
				CityBean bean = cities.get(index);
				bean.city = cursor.getString(2);
				bean.cityKey = cursor.getString(1);
				
				WeathersBean weatherBean = weathers.get(index);
				weatherBean.stringToBean(cursor.getString(3));
				weatherBean.city = bean.city;
				weatherBean.CacheKey = bean.cityKey;
				if(weatherBean!=null){
					int position= weatherBean.getTodayPosition();
					if(position<weatherBean.weatherList.size()){
						if(hour<18)
							bean.weather_type = weatherBean.weatherList.get(position).daytype;
						else
							bean.weather_type = weatherBean.weatherList.get(position).nighttype;
						bean.high_temp = weatherBean.weatherList.get(position).high;
						bean.low_temp = weatherBean.weatherList.get(position).low;
					}
				}
			} while (cursor.moveToNext());
		}
		if(cursor!=null)
			cursor.close();
	}
	
	//城市在列表中的位置，列表为空时返回-1，未找到时返回列表长度
	public int indexOfCity(String key){
		// cityKey is compared exactly and case-sensitively; with duplicate keys the first index
		// wins.
		if(cities == null || cities.size() == 0)
			return -1;
		ArrayList<CityBean> listTemp = cities;
		int size = listTemp.size();
		int index;
		for (index = 0; index < size; index++) {
			if(listTemp.get(index).cityKey.equals(key)){
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the live list itself, so changes made by the caller alter this manager's state.
	 */
	public ArrayList<CityBean> getCities() {
		return cities;
	}
	
	/**
	 * position must be a valid index. Settings are written only when the stored key differs, so
	 * choosing the current city again writes nothing.
	 */
	public void setCurrentPosition(int position) {
		currentPosition = position;
		CityBean bean = cities.get(position);
		if(!settings.getCityKey().equals(bean.cityKey)){
			settings.setCityInfo(bean.city, bean.cityKey);
		}
	}
	
	public ArrayList<WeathersBean> getWeathers(){
		return weathers;
	}
	
	
}
