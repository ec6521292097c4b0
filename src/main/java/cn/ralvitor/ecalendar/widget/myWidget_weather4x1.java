package cn.ralvitor.ecalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.net.WeatherLoader;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class myWidget_weather4x1 extends AppWidgetProvider {

	Context context;
	static String lastDate = "";
	static String lastTime = "";
	static long lastUpdateTime = 0;
	
	String[] weekdayNames = new String[] {"周日","周一","周二","周三","周四","周五","周六"};
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	static WeatherInfo weatherInfo = new WeatherInfo();
	
	boolean isForeground = false;
	
	private final int msgUpdateView = 11;
	private final int msgLoadFailed = 12;
	private final int msgNoNetwork = 13;
	
	public myWidget_weather4x1(){
		super();
		handler = new Weather4x1Handler(this);
	}
	
	public void checkAndRefresh(){
		
		String date = dateFormat.format(System.currentTimeMillis());
		
		if(!lastDate.equals(date)){
			
			lastDate = date;
			startUpdateTask(true, true, true, false, false);
			
		}else{
			
			String currentCityKey = AppSettings.getInstance(context).getCityKey();
			if( !currentCityKey.equals(weatherInfo.cityKey) || (System.currentTimeMillis() - lastUpdateTime) > 3 * 60 * 60 * 1000){
				
				lastUpdateTime = System.currentTimeMillis();
				startUpdateTask(true, false, true, false, false);
				
			}else if(!lastTime.equals(timeFormat.format(System.currentTimeMillis()))){
				
				lastTime = timeFormat.format(System.currentTimeMillis());
				startUpdateTask(true, false, false, false, false);
			}
		}
	}
	
	public void scheduleCheck(Context context){
		
		cancelCheck(context);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK4x1"), 0);
		
		long repeatTime = 10 * 1000;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() 
				+ (repeatTime - (System.currentTimeMillis() % repeatTime)), repeatTime, pi);
	}
	
	Handler handler;
	public synchronized void loadWeather(String city, String cityKey, boolean userOperation){
		synchronized (weatherInfo) {
		
		weatherInfo.cityName = city;
		weatherInfo.cityKey = cityKey;
		
		WeathersBean wBean = null;
		if(!weatherInfo.cityName.equals("") && !weatherInfo.cityKey.equals("")){
			
			if(isForeground){
				if(!ApiClient.isNetworkAvailable(context.getApplicationContext()) 
					&& !ApiClient.isWifi(context.getApplicationContext())){
					handler.sendEmptyMessage(msgNoNetwork);
					return;
				}
				
				try{
					
					wBean = WeatherLoader.refreshWeather(context, city, cityKey, true);
					
				}catch (Exception e) {
					handler.sendEmptyMessage(msgLoadFailed);
					return;
				}
				
			}else{
				
				try{
					
					if(userOperation){
						
						handler.sendEmptyMessage(1);
						wBean = WeatherLoader.refreshWeather(context, city, cityKey, true);
					
					}else{
						
						wBean = WeatherLoader.loadWeather(context, city, cityKey, true);
					}
					
				}catch (Exception e) {
					
					e.printStackTrace();
					
					if(userOperation){
						handler.sendEmptyMessage(2);
					}
					
					try {
					
						wBean = WeatherLoader.loadWeather(context, city, cityKey, true);
					
					}catch (Exception e2) {
						
						e2.printStackTrace();
						
						try {
							
							wBean = WeatherLoader.loadWeatherFromCache(context.getApplicationContext(), city, cityKey);
							
						}catch (Exception e3) {
							e3.printStackTrace();
						}
					}
				}
			}
			
		}else{
			if(userOperation){
				handler.sendEmptyMessage(6);
			}
		}
		
		if(wBean == null){
			wBean = new WeathersBean();
		}
		
		if(wBean.weatherList.size() > 0){
			
			int todayPositon = wBean.getTodayPosition();
			if(todayPositon < wBean.weatherList.size()){
				int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				if(h < 18){
					weatherInfo.weatherType = wBean.weatherList.get(todayPositon).daytype;
					weatherInfo.wind = wBean.fengxiang + wBean.fengli;
				}else{	
					weatherInfo.weatherType = wBean.weatherList.get(todayPositon).nighttype;
					weatherInfo.wind = weatherInfo.wind = wBean.fengxiang + wBean.fengli;
				}
				
				weatherInfo.updateTime = wBean.time;
				weatherInfo.highTemp = wBean.weatherList.get(todayPositon).high.replace("°C", "").replace("℃", "");
				weatherInfo.lowTemp = wBean.weatherList.get(todayPositon).low.replace("°C", "").replace("℃", "");
				weatherInfo.currentTemp = wBean.wendu;
				
				/***更新天气图标**/
				if(h>=6&&h<18){
					weatherInfo.iconRes = WeatherIcons.nightIconIds[WeatherIcons.getWeatherIcon(wBean.weatherList.get(todayPositon), true)];
					weatherInfo.typeIconRes = WeatherIcons.weatherTypeIcons[WeatherIcons.getIndexByName(wBean.weatherList.get(todayPositon).daytype, true)];
					
				}else if(h>=18&&h<24){
					weatherInfo.iconRes = WeatherIcons.nightIconIds[WeatherIcons.getWeatherIcon( wBean.weatherList.get(todayPositon), false)];
					weatherInfo.typeIconRes = WeatherIcons.weatherTypeIcons[WeatherIcons.getIndexByName(wBean.weatherList.get(todayPositon).nighttype, false)];
					
				}else{
					weatherInfo.iconRes = WeatherIcons.nightIconIds[WeatherIcons.getWeatherIcon( wBean.weatherList.get(todayPositon), false)];
					weatherInfo.typeIconRes = WeatherIcons.weatherTypeIcons[WeatherIcons.getIndexByName(wBean.weatherList.get(todayPositon).daytype, true)];
				}
				
				if(isForeground){
					handler.sendEmptyMessage(msgUpdateView);
				}
			}else{
				weatherInfo.weatherType = "暂无数据";
				weatherInfo.highTemp = "";
				weatherInfo.lowTemp = "";
				weatherInfo.wind = "";
				weatherInfo.weatherDetail = "";
				weatherInfo.iconRes = R.drawable.weather_none_icon;
				if(isForeground){
					handler.sendEmptyMessage(msgLoadFailed);
				}
			}
		}else{
			weatherInfo.weatherType = "更新失败";
			weatherInfo.highTemp = "";
			weatherInfo.lowTemp = "";
			weatherInfo.wind = "";
			weatherInfo.weatherDetail = "";
			weatherInfo.iconRes = R.drawable.weather2_refresh_img;
		}
		}
	}
	
	public synchronized void startUpdateTask(boolean updateTime, boolean updateDate, boolean updateWeather, boolean userOperation, boolean forBroadCast){
		
		new Weather4x1UpdateThread(this, updateTime, updateDate, updateWeather, userOperation).start();
	}
	
	public synchronized void updateClockTime(){
		
		Date d = new Date(System.currentTimeMillis());
		
		int h = d.getHours();
		int m = d.getMinutes();
		if(DateFormat.is24HourFormat(ApplicationManager.appContext)){
			weatherInfo.amPm = 0;
			weatherInfo.hour = h;
			weatherInfo.minute = m;
		}else{
			if(h<12){
				weatherInfo.amPm = 1;
			}else{
				weatherInfo.amPm = 2;
			}
			
			if(h<13){
				weatherInfo.hour = h == 0 ? 12 : h;
			}else{
				weatherInfo.hour = h%12;
			}
			
			weatherInfo.minute = m;
		}
	}
	
	public void cancelCheck(Context context){
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK4x1"), 0);
		alarmManager.cancel(pi);
	}
	
	public synchronized void updateLunarDate(){
		
		CnNongLiManager cnNong = new CnNongLiManager();
		Calendar c = Calendar.getInstance();
		
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DATE);
		
		long[] lunarDateInfo = cnNong.calGongliToNongli(year, month, day);
		
		weatherInfo.year = year;
		weatherInfo.month = month;
		weatherInfo.day = day;
		weatherInfo.weekDay = weekdayNames[c.get(Calendar.DAY_OF_WEEK)-1];
		
		String m = cnNong.lunarMonth[(int) lunarDateInfo[1]-1];
		if(lunarDateInfo[6] == 1){
			m = context.getString(R.string.leapMonth) + m;
		}
		
		String d = cnNong.lunarDate[(int) lunarDateInfo[2]-1];
		
		weatherInfo.lunarText = m + d;
	}
	
	public synchronized void pushViews(Context context){
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_weather);
		/***设置时间和日期**/
		views.setTextViewText(R.id.widget_4x1_weather_date, weatherInfo.month+"/"+weatherInfo.day + " " + weatherInfo.lunarText + " " + weatherInfo.weekDay);
		views.setTextViewText(R.id.widget_4x1_weather_time, AppUtils.formatTwoDigits(weatherInfo.hour) + ":" + AppUtils.formatTwoDigits(weatherInfo.minute));
		
		/**设置天气信息*/
		if(!weatherInfo.cityName.equals("")&&!weatherInfo.cityKey.equals("")){
			views.setImageViewResource(R.id.widget_4x1_weather_refresh_btn, weatherInfo.typeIconRes);
			views.setImageViewResource(R.id.widget_4x1_weather_img, weatherInfo.iconRes);
			views.setTextViewText(R.id.widget_4x1_weather_city_tv, weatherInfo.cityName);
			views.setTextViewText(R.id.widget_4x1_weather_tv1, weatherInfo.weatherType);
			views.setTextViewText(R.id.widget_4x1_weather_tv2, weatherInfo.lowTemp+"/"+weatherInfo.highTemp+ "°");
		}else{
			views.setViewVisibility(R.id.widget_4x1_weather_progress, View.VISIBLE);
			views.setTextViewText(R.id.widget_4x1_weather_city_tv, "点击添加天气城市");
			views.setTextViewText(R.id.widget_4x1_weather_tv1, "");
			views.setTextViewText(R.id.widget_4x1_weather_tv2, "");
			views.setTextViewText(R.id.widget_4x1_weather_tv3, "");
		}
		
		Intent intentClick=new Intent(context, WeatherMainActivity.class);
		intentClick.setAction("action_weather2_"+System.currentTimeMillis());
		intentClick.putExtra("fromWhichWidget", 1);
		intentClick.setFlags(intentClick.FLAG_ACTIVITY_NEW_TASK);

		views.setOnClickPendingIntent(R.id.widget_4x1_weather_img, 
				PendingIntent.getActivity(context, 0, intentClick, 0));

		views.setOnClickPendingIntent(R.id.layout_change_city, 
				PendingIntent.getBroadcast(context, 0,
						new Intent("cn.ralvitor.ecalendar.ladies_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_CHANGECITY"), 0));
		
		ComponentName componentWidgetName = new ComponentName(context, myWidget_weather4x1.class);

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		widgetManager.updateAppWidget(componentWidgetName, views);
	}
	
	public void refreshCity(){
		
		new Weather4x1CityThread(this).start();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		
		String action = intent.getAction();
		
	       if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
	            cancelCheck(context);
	        } else if(AppWidgetManager.getInstance(this.context).getAppWidgetIds(new ComponentName(this.context, myWidget_weather4x1.class)).length > 0) {
	        	
	        	if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
						|| action.equals(Intent.ACTION_USER_PRESENT)
						|| action.equals("android.intent.action.PHONE_STATE")){
					
					startUpdateTask(true, true, true, false, false);
					lastDate = dateFormat.format(new Date());
					scheduleCheck(context);
					
				}else if(action.equals(Intent.ACTION_DATE_CHANGED) 
						|| action.equals("cn.ralvitor.ecalendar.ladies_ACTION_ETOUCH_CHANGE_TIME_SET_24HOUR")
						|| action.equals("cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE") 
						|| action.equals("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")){
					
					startUpdateTask(true, true, true, false, false);
					lastDate = dateFormat.format(new Date());
					
				}else if(action.equals("cn.ralvitor.ecalendar.ladies_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_CHANGECITY")){
					
					refreshCity();
					
				}else if(action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") 
						|| action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")){
					
					startUpdateTask(true, false, true, false, false);
					
				}else if(action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK4x1")){
					checkAndRefresh();
				}
	       }	
	}

}
