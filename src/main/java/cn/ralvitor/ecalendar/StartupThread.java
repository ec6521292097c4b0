/*
 * Startup work run on a background thread for the loading screen. It first decides whether to
 * unpack the bundled database archive. It then checks for a first run or a bundled festivals
 * version newer than the stored one. If any of these holds, it shows the loading dialog and
 * unpacks, initializes, imports and copies stored period data. Otherwise it runs a one-time import
 * guarded by two preference flags. A one-time rescheduling follows, and finally always posts -1 so
 * the loading screen moves on.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.CalendarImporter;
import cn.ralvitor.ecalendar.common.FirstStartInitializer;
import cn.ralvitor.ecalendar.common.ZipUtils;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CityDao;
import cn.ralvitor.ecalendar.manager.IconStorage;
import cn.ralvitor.ecalendar.manager.SettingsDatabaseManager;

import java.util.Calendar;

class StartupThread
  extends Thread
{
  final LoadingActivity activity;

  StartupThread(LoadingActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    Context context = this.activity;
    try
    {
      boolean needUnzipDatabase;
      // Without mounted external storage, no unpacking is attempted, whatever the database state.
      if (IconStorage.isSdCardMounted())
      {
        if (!ZipUtils.hasDatabase())
        {
          needUnzipDatabase = true;
        }
        else
        {
          CityDao cityDao = new CityDao(this.activity.getApplicationContext());
          // The city database is opened only to read its version and is then closed. Any mismatch
          // with R.string.city_db_version in either direction, such as 3 stored against 4 bundled,
          // forces a fresh unpack.
          int cityDbVersion = cityDao.getVersion();
          cityDao.close();
          if (cityDbVersion != Integer.valueOf(this.activity.getResources().getString(R.string.city_db_version)).intValue()) {
            needUnzipDatabase = true;
          } else {
            needUnzipDatabase = false;
          }
        }
      }
      else {
        needUnzipDatabase = false;
      }
      SharedPreferences prefs = this.activity.getSharedPreferences("mySP", Context.MODE_PRIVATE);
      boolean isFirstIn = prefs.getBoolean("isEcalendar4.2.0FirstIn", true);
      int storedFestivalsVersion = prefs.getInt("sysFestivalsVersion", 0);
      int festivalsVersion = Integer.parseInt(this.activity.getString(R.string.sys_festivals_version));
      // With nothing stored the old version counts as 0, so any positive bundled version triggers
      // the update. An equal version does not.
      boolean needUpdateFestivals = storedFestivalsVersion < festivalsVersion;
      
      AppUtils.log("e", "liheng", "isFirstIn:" + isFirstIn);
      AppUtils.log("e", "liheng", "isNeedUpdateFestivals:" + needUpdateFestivals);
      SharedPreferences.Editor editor;
      if ((needUnzipDatabase) || (isFirstIn) || (needUpdateFestivals))
      {
        // Message -2 makes the handler show the loading dialog before the slow steps. The matching
        // -1 is posted in finally.
        this.activity.handler.sendEmptyMessage(-2);
        if (needUnzipDatabase) {
          ZipUtils.unzip(context.getResources().getAssets().open("etouch_ecalendar.zip"), CachePaths.rootDir);
        }
        if ((isFirstIn) || (needUpdateFestivals))
        {
          editor = prefs.edit();
          // The first-run flag is committed before initialization, so an exception in a later step
          // does not make the next start treat the app as a first run again.
          editor.putBoolean("isEcalendar4.2.0FirstIn", false);
          editor.commit();
          
          // Read before FirstStartInitializer runs, so the value reflects the state before
          // initialization.
          boolean needRecovery = AppSettings.getInstance(context).isNeedRecovery();
          
          new FirstStartInitializer().initialize(context);
          PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
          SettingsDatabaseManager settingsDatabaseManager = SettingsDatabaseManager.getInstance(context);
          
          AppUtils.log("e", "liheng", "isNeedRecovey:" + needRecovery);
          if (needRecovery) {
            new CalendarImporter(context).importFromDatabase_rated();
          }
          settingsDatabaseManager.saveVersionHistory(packageInfo.versionName, String.valueOf(packageInfo.versionCode));
          SharedPreferences ecalendarPrefs = this.activity.getSharedPreferences("eCalendar", Context.MODE_PRIVATE);
          long mcDate = ecalendarPrefs.getLong("mcDate", 0L);
          // A positive mcDate means period data is stored in the eCalendar preferences, and it is
          // copied into AppSettings. Cycle and period default to 26 and 6 when their keys are
          // missing.
          if (mcDate > 0L)
          {
            int cycle = ecalendarPrefs.getInt("mcCycleNew", 26);
            int period = ecalendarPrefs.getInt("mcPeriodNew", 6);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mcDate);
            AppSettings settings = AppSettings.getInstance(this.activity.getApplicationContext());
            // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so the fifth
            // of January gives year-1-5.
            String mcDateText = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            settings.setLastPeriodDate(mcDateText);
            settings.setPeriodDays(period);
            settings.setCycleDays(cycle);
            settings.setPeriodSettingsTime(mcDate);
          }
        }
      }
      else
      {
        boolean needMc = prefs.getBoolean("isNeedMc", true);
        boolean needMc202 = prefs.getBoolean("isNeedMc202", true);
        
        AppUtils.log("e", "liheng", "isNeedMc:" + needMc);
        AppUtils.log("e", "liheng", "isNeedMc202:" + needMc202);
        // If either flag is true, importFromDatabase runs and both flags are then cleared. If the
        // import throws, the commit is skipped and the import runs again on the next start.
        if ((needMc) || (needMc202))
        {
          new CalendarImporter(context).importFromDatabase();
          
          editor = prefs.edit();
          editor.putBoolean("isNeedMc", false);
          editor.putBoolean("isNeedMc202", false);
          editor.commit();
        }
      }
      boolean isFixPeriod = prefs.getBoolean("isFixPeriod", true);
      // The flag defaults to true and is committed false after rescheduleEvents, so the
      // rescheduling runs once unless an exception comes first.
      if (isFixPeriod)
      {
        AppUtils.log("liheng--->isFixPeriod:" + isFixPeriod);
        this.activity.rescheduleEvents();
        
        SharedPreferences.Editor fixPeriodEditor = prefs.edit();
        fixPeriodEditor.putBoolean("isFixPeriod", false);
        fixPeriodEditor.commit();
      }
    }
    catch (Exception e)
    {
      // Any failure, including an asset, parse or package lookup error, is only printed. The
      // remaining steps are skipped.
      e.printStackTrace();
    }
    finally
    {
      // Always posted, even after an error, so the handler closes the dialog and decides whether
      // to open the calendar.
      this.activity.handler.sendEmptyMessage(-1);
    }
  }
}
