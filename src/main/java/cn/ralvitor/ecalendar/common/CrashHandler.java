/*
 * Handles uncaught exceptions by writing a crash report and saving view and click statistics, then
 * either exiting or scheduling a restart of LoadingActivity. For a non-null exception it first
 * starts a CrashRestartThread. It then gathers app details and Build fields into a shared
 * Properties object, which writeCrashReport stores at the head of a timestamped .crash file. The
 * context must be the ApplicationManager instance, because it is cast to that class for statistics
 * and exit.
 */
package cn.ralvitor.ecalendar.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import cn.ralvitor.ecalendar.LoadingActivity;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.manager.IconStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final SimpleDateFormat fileNameFormat =  new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	//Properties  类继承自 Map，主要用于操作属性文件  
	private Properties properties = new Properties();
	/**
	 * Captured when this object is constructed, so it holds whatever handler was the default at
	 * that moment; it is consulted only for a null exception.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}
	

	private void saveStatistics(){
		HistoryCacheManager cacheManager=HistoryCacheManager.getInstance(context);
		ApplicationManager app=(ApplicationManager) context;
		ConcurrentHashMap<Integer,StatisticBean> map=app.getStatisticMap();
		// A null or empty map writes nothing and leaves any earlier cached statistics in place.
		if(null!=map && map.size()>0){
			Collection<StatisticBean> values=map.values();
			Iterator<StatisticBean> it=values.iterator();
			JSONArray arr=new JSONArray();
			while(it.hasNext()){
				try{
					JSONObject jsonTheme=new JSONObject();
					StatisticBean b=it.next();
					jsonTheme.put("id",b.thread_id);
					jsonTheme.put("V", b.view_num);
					jsonTheme.put("C", b.click_num);
					jsonTheme.put("type",b.type);
					arr.put(jsonTheme);
				}catch (ConcurrentModificationException e){
					e.printStackTrace();
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			Cursor cursor = cacheManager.queryCache("statistic_thread");
			int count = cursor.getCount();
			cursor.close();
			// Exactly one existing statistic_thread row is updated in place; zero rows, or more
			// than one, lead to a new row being saved.
			if(count==1)
				cacheManager.updateCache("statistic_thread", arr.toString(), System.currentTimeMillis());
			else{
				cacheManager.saveToCache("statistic_thread",arr.toString(), System.currentTimeMillis());
			}
		}
	}

	private void collectDeviceInfo(Context ctx) {
		AppInfo appInfo=new AppInfo(ctx);
		properties.put("VersionName",appInfo.getVersionName());
		properties.put("VersionCode",appInfo.getVersionCode()+"");
		properties.put("AndroidOS",appInfo.getOsVersion());
		properties.put("UmengChannel",appInfo.getChannel(ctx));
		// Every field declared on Build is read statically by reflection, and a field whose value
		// can't be read is stored as an empty string.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field: fields) {
			try {
				field.setAccessible(true);
				String content="";
				try {
					content=field.get(null).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				properties.put(field.getName(), content);
			} catch (Exception e) {
				AppUtils.log("e","ApplicationManager","Error while collecting device info\n" + e);
			}
		}
	}
	private boolean startRestartThread(Throwable ex){
		if(ex==null){
			return false;
		}else{
			new CrashRestartThread(this).start();
			return true;
		}
		
	}

	private void writeCrashReport(Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);

		printWriter.write("\n========= printStackTrace() ==========\n");
		ex.printStackTrace(printWriter);
		printWriter.write("\n\n========= getCause() ==========\n");
		Throwable cause = ex.getCause();
		// Walks the whole cause chain, printing each cause again in full under the getCause()
		// heading.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		String result = stringWriter.toString();
		printWriter.close();

		try {
			String filename = fileNameFormat.format(new Date(System.currentTimeMillis()))  + ".crash";
			//创建文件
			FileOutputStream fos;
			// When the SD card is mounted, the report goes under CachePaths.crashDir and missing
			// parent directories are created; otherwise it becomes a private file in internal
			// storage.
			if (IconStorage.isSdCardMounted()) {
				File file = new File(CachePaths.crashDir + filename);
				File pfile = file.getParentFile();
				if (!pfile.exists()) {
					pfile.mkdirs();
				}
				fos = new FileOutputStream(file); 
			} else {
				fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			}
			try {
				// Writes the properties first and then the trace text; any failure is logged and
				// the report is lost.
				properties.store(fos, "");
				fos.write(result.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			AppUtils.log("e","ApplicationManager","an error occured while writing report file" + e);
		}
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// startRestartThread returns false only for a null exception, so the default handler runs
		// only then, and only if one exists.
		if(!startRestartThread(ex)&&defaultHandler!=null){
			defaultHandler.uncaughtException(thread, ex);
		}else{
			long timeS=System.currentTimeMillis();
			
			collectDeviceInfo(context);
			writeCrashReport(ex);
			saveStatistics();

			long timeE=System.currentTimeMillis();
			AppUtils.log("jdoe--->(timeE - timeS):"+(timeE - timeS));
			// Pads total handling to at least one second, so 300 ms of work is followed by a 700
			// ms sleep.
			if (timeE - timeS < 1000) {
				try
				{
					Thread.sleep(1000- (timeE - timeS));
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			ex.printStackTrace();
			//添加登录信息
			EcalendarPrefs.create(context).setLoginEndTime(System.currentTimeMillis());
			// Clearing the flag before scheduling the restart means a second crash before the flag
			// is set again exits instead of restarting.
			if(!EcalendarPrefs.create(context).isLoadingSuccess()){
				((ApplicationManager)context).exitApp();
				System.exit(0);
			}
			else{
				EcalendarPrefs.create(context).setLoadingSuccess(false);
				Intent intent=new Intent();
				intent.setClass(context, LoadingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| 
						Intent.FLAG_ACTIVITY_NEW_TASK);	   
				PendingIntent restartIntent = PendingIntent.getActivity(
						context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager ala = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); 
				// Fires the LoadingActivity intent 500 ms later in wall-clock time, after the
				// process has exited; FLAG_CANCEL_CURRENT replaces any earlier pending restart.
				ala.set(AlarmManager.RTC, System.currentTimeMillis()+500,
						restartIntent); 


				((ApplicationManager)context).exitApp();
			}

		}


	}
	
}
