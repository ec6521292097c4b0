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

/**
 * First-run and upgrade work for the loading screen. It posts -2 before slow work and always posts
 * -1 from finally, even after an exception.
 */
class StartupThread
  extends Thread
{
  final LoadingActivity activity;

  StartupThread(LoadingActivity paramLoadingActivity)
  {
    this.activity = paramLoadingActivity;
  }
  
  public void run()
  {
    Object localObject1 = this.activity;
    try
    {
      boolean bool1;
      // The bundled database is unpacked only when external storage is mounted. Even then, it is
      // unpacked only if the database is absent or its version differs from the version resource.
      if (IconStorage.isSdCardMounted())
      {
        if (!ZipUtils.hasDatabase())
        {
          bool1 = true;
        }
        else
        {
          CityDao localCityDao = new CityDao(this.activity.getApplicationContext());
          int j = localCityDao.getVersion();
          localCityDao.close();
          if (j != Integer.valueOf(this.activity.getResources().getString(R.string.city_db_version)).intValue()) {
            bool1 = true;
          } else {
            bool1 = false;
          }
        }
      }
      else {
        bool1 = false;
      }
      Object localObject2 = this.activity.getSharedPreferences("mySP", 0);
      boolean bool2 = ((SharedPreferences)localObject2).getBoolean("isEcalendar4.2.0FirstIn", true);
      int k = ((SharedPreferences)localObject2).getInt("sysFestivalsVersion", 0);
      int m = Integer.parseInt(this.activity.getString(R.string.sys_festivals_version));
      // Festivals need updating when the stored version is below the resource version. For
      // example, a stored 0 on a fresh install is always below.
      boolean n = k < m;
      
      AppUtils.log("e", "liheng", "isFirstIn:" + bool2);
      AppUtils.log("e", "liheng", "isNeedUpdateFestivals:" + n);
      Object localObject4;
      if ((bool1) || (bool2) || (n))
      {
        // -2 shows the progress dialog before the unzip and import.
        this.activity.handler.sendEmptyMessage(-2);
        if (bool1) {
          ZipUtils.unzip(((Context)localObject1).getResources().getAssets().open("etouch_ecalendar.zip"), CachePaths.rootDir);
        }
        // The first-run flag is committed before the steps below. A later exception does not
        // restore it, so those steps are not retried.
        if ((bool2) || (n))
        {
          localObject4 = ((SharedPreferences)localObject2).edit();
          ((SharedPreferences.Editor)localObject4).putBoolean("isEcalendar4.2.0FirstIn", false);
          ((SharedPreferences.Editor)localObject4).commit();
          
          // Read before FirstStartInitializer runs, so it reflects the setting from before
          // initialization.
          boolean bool3 = AppSettings.getInstance((Context)localObject1).isNeedRecovery();
          
          new FirstStartInitializer().initialize((Context)localObject1);
          PackageInfo localPackageInfo = ((Context)localObject1).getPackageManager().getPackageInfo(((Context)localObject1).getPackageName(), 0);
          SettingsDatabaseManager localSettingsDatabaseManager = SettingsDatabaseManager.getInstance((Context)localObject1);
          
          AppUtils.log("e", "liheng", "isNeedRecovey:" + bool3);
          if (bool3) {
            new CalendarImporter((Context)localObject1).importFromDatabase_rated();
          }
          localSettingsDatabaseManager.saveVersionHistory(localPackageInfo.versionName, String.valueOf(localPackageInfo.versionCode));
          android.content.SharedPreferences localSharedPreferences1 = this.activity.getSharedPreferences("eCalendar", 0);
          long l1 = localSharedPreferences1.getLong("mcDate", 0L);
          // Copies a stored cycle into AppSettings, with defaults 26 and 6 when unset.
          // GuideHandler treats these four values being set as existing cycle data. The month is
          // shifted to 1-based and unpadded: month index 2 and day 5 end in "-3-5".
          if (l1 > 0L)
          {
            int i1 = localSharedPreferences1.getInt("mcCycleNew", 26);
            int i2 = localSharedPreferences1.getInt("mcPeriodNew", 6);
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(l1);
            AppSettings localAppSettings = AppSettings.getInstance(this.activity.getApplicationContext());
            String l2 = localCalendar.get(1) + "-" + (localCalendar.get(2) + 1) + "-" + localCalendar.get(5);
            localAppSettings.setLastPeriodDate(l2);
            localAppSettings.setPeriodDays(i2);
            localAppSettings.setCycleDays(i1);
            localAppSettings.setPeriodSettingsTime(l1);
          }
        }
      }
      else
      {
        // One-time import for later starts. The flags are cleared only after the import returns,
        // so a failed import is retried next launch.
        boolean bool4 = ((SharedPreferences)localObject2).getBoolean("isNeedMc", true);
        boolean bool5 = ((SharedPreferences)localObject2).getBoolean("isNeedMc202", true);
        
        AppUtils.log("e", "liheng", "isNeedMc:" + bool4);
        AppUtils.log("e", "liheng", "isNeedMc202:" + bool5);
        if ((bool4) || (bool5))
        {
          new CalendarImporter((Context)localObject1).importFromDatabase();
          
          localObject4 = ((SharedPreferences)localObject2).edit();
          ((SharedPreferences.Editor)localObject4).putBoolean("isNeedMc", false);
          ((SharedPreferences.Editor)localObject4).putBoolean("isNeedMc202", false);
          ((SharedPreferences.Editor)localObject4).commit();
        }
      }
      // rescheduleEvents runs once. Its flag is cleared only after it completes without throwing.
      boolean bool6 = ((SharedPreferences)localObject2).getBoolean("isFixPeriod", true);
      if (bool6)
      {
        AppUtils.log("liheng--->isFixPeriod:" + bool6);
        this.activity.rescheduleEvents();
        
        SharedPreferences.Editor localEditor = ((SharedPreferences)localObject2).edit();
        localEditor.putBoolean("isFixPeriod", false);
        localEditor.commit();
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    finally
    {
      // Always sent, so the loading screen closes its dialog and moves on even after a failure.
      this.activity.handler.sendEmptyMessage(-1);
    }
  }
}
