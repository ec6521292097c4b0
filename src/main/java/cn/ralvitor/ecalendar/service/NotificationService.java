/*
 * Keeps an ongoing status-bar notification with the city's weather, lunar date, weekday and
 * reminder text, and posts separate weather-alarm notifications. Each start command copies the
 * date texts from the intent extras, then refreshWeather reads the saved city: with one it starts
 * a WeatherLoadThread, without one it sends message 1 to the handler. showWeatherNotification
 * renders the fields as they stand when it is called, so the city fields it checks come from the
 * last refreshWeather. The weather notification is posted under id 1, which cancelNotification
 * also removes. The setting from isWeatherNotificationEnabled is checked both on start and again
 * before posting.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import java.io.File;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationService extends Service {
	int tomorrowLow;
	private String lunarMonth = "";
	private String lunarDay = "";
	private String week = "";
	private String alarm = "";
	/**
	 * Small status-bar icon of the weather notification; weatherIconRes starts as the no-weather
	 * icon.
	 */
	int notifyIconRes = R.drawable.lingdang;
	int weatherIconRes = R.drawable.weather_none_icon;
	/**
	 * Texts shown in the weather layout; they start empty and are rendered as they stand whenever
	 * showWeatherNotification runs.
	 */
	String weatherTitle = "";
	String weatherDate = "";
	String weatherTemperature = "";
	String temperatureText = "";
	String cityName = "";
	String cityKey = "";
	/**
	 * When not null, its time limits showAlarmNotification to a window of one day either side of
	 * now; when null, alarms are posted with no time check.
	 */
	WeatherAlarmBean alarmWeatherBean = null;
	String tomorrowDayType = "";
	Handler mHandler = new NotificationHandler(this);
	int todayLow = 0;
	int todayHigh = 0;
	int tomorrowHigh = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			// A missing extra sets the field to null, replacing its empty default.
			lunarMonth = intent.getStringExtra("nongliM");
			lunarDay = intent.getStringExtra("nongliD");
			week = intent.getStringExtra("week");
			alarm = intent.getStringExtra("tixing");
			// Defaults to false when the extra is absent, and is only passed on to refreshWeather.
			boolean isImmediatelyRefresh = intent.getBooleanExtra("isQianzhi", false);
			boolean showNotification = AppSettings.getInstance(this).isWeatherNotificationEnabled();
			// With the setting from isWeatherNotificationEnabled off, the ongoing notification is removed at
			// once. refreshWeather still runs, and showWeatherNotification then stops the service
			// instead of posting.
			if(!showNotification){
				cancelNotification();
			}
			refreshWeather(isImmediatelyRefresh, showNotification);
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	 /**
     * 显示天气预报的Notification
     */
    public void showWeatherNotification(){
    	boolean showNotification = AppSettings.getInstance(this).isWeatherNotificationEnabled();
    	if(!showNotification){
    		stopSelf();
    		return;
    	}
    	
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        //创建Notification,设定图标、标题、发出时间
        //设置图标
        int icon = notifyIconRes;
        CharSequence tickerText = null;
        long when = System.currentTimeMillis();
        // A null ticker means no ticker text is shown when this is posted.
        Notification notification = new Notification(icon, tickerText, when);
        notification.flags |= Notification.FLAG_NO_CLEAR; //没有X号的，用户不能在下拉菜单删除掉
        notification.flags |= Notification.FLAG_ONGOING_EVENT; //常驻通知栏
        
        
        //设置执行的意图
        Intent notificationIntent = new Intent(this, WeatherMainActivity.class);
        notificationIntent.putExtra("notification", true);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this same intent, so each post
        // carries a fresh one with the notification extra.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = contentIntent;

        notification.contentView = new RemoteViews(this.getPackageName(), R.layout.weather_notification_view);
        // Both city values must be non-empty to show the weather row; otherwise only the
        // no-weather view is visible. They are set by refreshWeather, so a call before it shows
        // the empty state.
        if(!cityName.equals("") && !cityKey.equals("")){
        	notification.contentView.setViewVisibility(R.id.linearLayout2, View.VISIBLE);
        	notification.contentView.setViewVisibility(R.id.notification_weather_none, View.GONE);
        	notification.contentView.setImageViewResource(R.id.notification_weather_icon, weatherIconRes);
        	
        	// Every text view gets the same color, taken from the status-bar style setting.
        	int textColor=getThemeTextColor();
        	notification.contentView.setTextColor(R.id.notification_weather_title, textColor);
        	notification.contentView.setTextColor(R.id.notification_weather_temperature, textColor);
        	notification.contentView.setTextColor(R.id.notification_weather_date, textColor);
        	notification.contentView.setTextColor(R.id.notification_weather_city, textColor);
        	notification.contentView.setTextColor(R.id.notification_weather_content, textColor);
        	notification.contentView.setTextColor(R.id.notification_nongli_tv, textColor);
        	notification.contentView.setTextColor(R.id.notification_days_tv, textColor);
        	notification.contentView.setTextColor(R.id.notification_week_tv, textColor);
        	
        	notification.contentView.setTextViewText(R.id.notification_weather_title, weatherTitle);
        	notification.contentView.setTextViewText(R.id.notification_weather_date, weatherDate);
        	notification.contentView.setTextViewText(R.id.notification_weather_city, cityName);
        	notification.contentView.setTextViewText(R.id.notification_weather_temperature, weatherTemperature);
        	notification.contentView.setTextViewText(R.id.notification_weather_content, temperatureText);
        	// Lunar month and day are joined with no separator.
        	notification.contentView.setTextViewText(R.id.notification_nongli_tv, lunarMonth+lunarDay);
        	notification.contentView.setTextViewText(R.id.notification_days_tv, alarm);
        	notification.contentView.setTextViewText(R.id.notification_week_tv, week);
        }
        else{
        	notification.contentView.setViewVisibility(R.id.linearLayout2, View.GONE);
        	notification.contentView.setViewVisibility(R.id.notification_weather_none, View.VISIBLE);
        }
        
        // Reusing id 1 replaces the earlier weather notification instead of stacking a new one.
        notificationManager.notify(1, notification);
    }
	/**
	 * Synchronized on the service, so concurrent calls run their city reads and thread start one
	 * after another.
	 */
	public synchronized void refreshWeather(final boolean isImmediatelyRefresh, final boolean showNotification){
		cityName = AppSettings.getInstance(this).getCityName();
		cityKey = AppSettings.getInstance(this).getCityKey();
		// An empty name or key skips loading; message 1 goes to the handler instead.
		if(cityName.equals("") || cityKey.equals("")){
			mHandler.sendEmptyMessage(1);
			return;
		}
		new WeatherLoadThread(this, isImmediatelyRefresh, showNotification).start();
	}
	public void cancelNotification(){
		NotificationManager nManger=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Removes only id 1, the weather notification; alarm notifications use notifyId + 1.
		nManger.cancel(1);
	}
	/**
	 * Maps the status-bar style setting 0..6 to a fixed color, for example 5 gives rgb(218, 112, 214).
	 * -100 marks any other value, which falls back to white on Honeycomb and later and to black
	 * before it.
	 */
	private int getThemeTextColor(){
	    int style=AppSettings.getInstance(this).getStatusBarStyle();
	    int textColor=-100;
	    if(style==0){
            textColor=Color.WHITE;
        }else if(style==1){
            textColor=Color.BLACK;
        }else if(style==2){
            textColor=Color.RED;
        }else if(style==3){
            textColor=Color.GREEN;
        }else if(style==4){
            textColor=Color.BLUE;
        }else if(style==5){
            textColor=Color.rgb(218, 112, 214);
        }else if(style==6){
            textColor=Color.YELLOW;
        }
	    if(textColor==-100){
	        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	            textColor=Color.WHITE;
	        }else{
	            textColor=Color.BLACK;
	        }
	        
	    }
	    return textColor;
	}

	/**
	 * 从本地缓存目录读取图片，未缓存时返回null
	 */
	private Bitmap loadCachedImage(String imageUrl){
		Bitmap bitmap = null;
		if(!TextUtils.isEmpty(imageUrl)){
			// The query string is cut off before decoding and the last path segment becomes the
			// cache file name, e.g. "icons/rain.png?v=2" gives "rain.png".
			String path = URLDecoder.decode(imageUrl.contains("?") ? imageUrl.substring(0, imageUrl.indexOf("?")) : imageUrl);
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			File cacheDir = new File(CachePaths.iconDir);
			if(!cacheDir.exists()){
				cacheDir.mkdirs();
			}
			// The path is iconDir followed directly by the name, so iconDir has to end with a
			// separator.
			File imageFile = new File(CachePaths.iconDir + fileName);
			// An empty file counts as not cached and gives null.
			if(imageFile.exists() && imageFile.length() != 0L){
				bitmap = BitmapFactory.decodeFile(CachePaths.iconDir + fileName);
			}
		}
		return bitmap;
	}

	/**
	 * 显示天气预警的Notification，预警时间不在前后一天之内时不显示
	 */
	final void showAlarmNotification(int notifyId, String title, String tickerText, String imageUrl){
		if(alarmWeatherBean != null){
			Date date = null;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 86400000 ms is 24 hours; e.g. an alarm time 30 hours ago falls before startTime and
			// nothing is posted.
			long startTime = System.currentTimeMillis() - 86400000L;
			long endTime = System.currentTimeMillis() + 86400000L;
			// An unparsable time string returns without posting anything.
			try {
				date = format.parse(alarmWeatherBean.time);
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
			long time = date.getTime();
			if(startTime > time || time > endTime){
				return;
			}
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = tickerText;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// The flags are assigned, not combined with earlier ones: auto-cancel removes the
		// notification on tap, and the LED blinks blue, 1000 ms on and 300 ms off.
		notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 300;
		getApplicationContext();
		Intent notificationIntent = new Intent(this, WeatherMainActivity.class);
		// A distinct action per post makes each intent unequal to earlier ones, so request code 0
		// with flags 0 does not return an older PendingIntent with its old extras.
		notificationIntent.setAction("action" + System.currentTimeMillis());
		notificationIntent.putExtra("alarmNotification", true);
		notification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_alarm);
		// Falls back to the app icon when the image is not in the cache.
		Bitmap bitmap = loadCachedImage(imageUrl);
		if(bitmap == null){
			notification.contentView.setImageViewResource(R.id.iv_alarm, R.drawable.icon);
		}else{
			notification.contentView.setImageViewBitmap(R.id.iv_alarm, bitmap);
		}
		int textColor = getThemeTextColor();
		notification.contentView.setTextColor(R.id.tv_alarm_title, textColor);
		notification.contentView.setTextColor(R.id.tv_alarm_content, textColor);
		notification.contentView.setTextViewText(R.id.tv_alarm_title, title);
		notification.contentView.setTextViewText(R.id.tv_alarm_content, tickerText);
		// The id is shifted by one, so notifyId 3 posts as id 4, and a later post with the same
		// notifyId replaces it.
		notificationManager.notify(notifyId + 1, notification);
		if(bitmap != null){
			bitmap.recycle();
		}
	}
}
