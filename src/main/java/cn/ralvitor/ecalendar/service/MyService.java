/*
 * Ties the screen receiver, the refresh handler and the location request to the service lifecycle.
 * onCreate sets them up, and onDestroy unregisters the receiver and clears running. Each start
 * request sets running back to true.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.LocationHelper;

/**
 * Registers the screen, time and auto-location receivers at runtime, starts the weather refresh
 * timer and requests a location if auto-location is on.
 */
public class MyService extends Service {

    //定义广播接收器
    MyScreenReceiver screenReceiver;

    //是否运行
    boolean running = true;

    boolean created = false;

    //定义定时控制的hanlder
    WeatherRefreshHandler timerController;

    //设置
    AppSettings locationSettings = null;

    //监听事件handler
    Handler handler = new MyServiceHandler(this);

    // 自动定位判断
    final void checkAutoLocation() {
        // A location is requested only when the auto-location switch is on.
        locationSettings = AppSettings.getInstance(this);
        if (locationSettings.isAutoLocation()) {
            // The result comes back through MyServiceCallback, which is given this service.
            LocationHelper.getInstance(getApplicationContext()).requestLocation(new MyServiceCallback(this));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //绑定广播事件
    @Override
    public void onCreate() {
        super.onCreate();
        created = true;
        //动态注册广播接收器
        screenReceiver = new MyScreenReceiver(this);
        // One receiver instance is registered under four separate filters, and the single
        // unregisterReceiver call in onDestroy removes all four.
        IntentFilter filterOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        IntentFilter filterOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        IntentFilter filterAutoLocation = new IntentFilter("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
        IntentFilter filterTimeChanged = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        this.registerReceiver(screenReceiver, filterOn);
        this.registerReceiver(screenReceiver, filterOff);
        this.registerReceiver(screenReceiver, filterAutoLocation);
        this.registerReceiver(screenReceiver, filterTimeChanged);
        //hanlder控制定时加载
        timerController = new WeatherRefreshHandler(this);
        // The first refresh is scheduled 100 ms after creation, and auto-location is checked only
        // after the receivers and the timer are set up.
        timerController.scheduleRefresh(100);
        checkAutoLocation();
    }

    //销毁事件
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            this.unregisterReceiver(screenReceiver);
        }
        running = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation calls onStart, so each start command also sets running to true.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
}
