/*
 * Keeps a repeating 20-second alarm that broadcasts checkAction. The static appRunning flag stops
 * it from being scheduled twice: the start broadcast sets the alarm only while the flag is false,
 * and each check broadcast sets the flag to true.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.ralvitor.ecalendar.manager.AppUtils;

public class CheckAppStateReceiver extends BroadcastReceiver {
	
	private final String checkAction="cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.CHECKAPPISRUN";
	private Context context;
	/**
	 * Static, so every receiver instance in the process shares it.
	 */
	public static boolean appRunning=false;
	
	//开启一个全局的监听广播
	public void startPeriodicCheck(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(checkAction);
		PendingIntent periodicIntent = PendingIntent.getBroadcast(context, 0,
			               intent, 0);
			//每隔20秒检查一次
		   long period = 20*1000;
		   // The first trigger lands on the next 10-second mark of wall-clock time; at a time
		   // ending in 3,250 ms the delay is 10,000 - 3,250 = 6,750 ms.
		   long now =SystemClock.elapsedRealtime()+(10000L-System.currentTimeMillis()%10000L);
		   alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, now, period, periodicIntent);
		}

	//取消
	public void cancelPeriodicCheck(Context context) {
		  AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		  Intent intent = new Intent(checkAction);
		  // Same action and request code as in startPeriodicCheck, so this PendingIntent matches
		  // the scheduled one and cancel removes it.
		  PendingIntent periodicIntent = PendingIntent.getBroadcast(context, 0,
		                intent, 0);
		  alarmManager.cancel(periodicIntent);
		}
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		//当接受的广播为启动广播的时候启动监听广播
		if(action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.STARTALARM")){
			AppUtils.log("检查接收器启动  isRun--"+appRunning);
			if(!appRunning){
				cancelPeriodicCheck(context);
				startPeriodicCheck(context);
				appRunning = true;
			}
		//当接受的广播为监听广播的时候标记应用在运行
		}else if(action.equals(checkAction)){
			AppUtils.log("20s 自动检查");
			appRunning=true;
		}
	}

}
