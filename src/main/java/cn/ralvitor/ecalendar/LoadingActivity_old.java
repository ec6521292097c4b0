/*
 * Splash screen that ensures device and subscriber ids are stored, then initializes and loads
 * data. onCreate reads both ids from TelephonyManager and replaces either null one with a random
 * 15-digit string before saving. It then runs DataInitializer, starts LoadingInitThread and
 * triggers DataLoader. checkFirstRun routes through the handler, and running turns false in
 * onDestroy.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.util.DataInitializer;
import cn.ralvitor.ecalendar.util.DataLoader;

import java.util.Random;

public class LoadingActivity_old extends EActivity
{
  Handler handler = new LoadingHandler(this);
  boolean running = true;
  SettingsManager settings;

  public final void checkFirstRun()
  {
    // The flag defaults to true when absent, so a fresh install sends message 2 at once. Otherwise
    // message 1 is sent after 800 ms.
    if (getSharedPreferences("mySP", Context.MODE_PRIVATE).getBoolean("isLadiesEcalendar1.0.0FirstIn", true))
      this.handler.sendEmptyMessage(2);
    else
      this.handler.sendEmptyMessageDelayed(1, 800L);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.loading_activity);
    this.running = true;
    this.settings = SettingsManager.getInstance(this);
    // The ids are read and saved again only when either stored id is null; in that case both are
    // overwritten together.
    if ((this.settings.getDeviceId() == null) || (this.settings.getSubscriberId() == null))
    {
      TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
      String deviceId = telephonyManager.getDeviceId();
      if (deviceId == null)
      {
        // Fallback id is "01" followed by 13 random digits, 15 characters in total, e.g.
        // 014829301847562.
        Random random = new Random();
        deviceId = "01";
        for (int k = 0; k < 13; k++)
          deviceId = deviceId + random.nextInt(10);
      }
      String subscriberId = telephonyManager.getSubscriberId();
      if (subscriberId == null)
      {
        Random random = new Random();
        subscriberId = "01";
        for (int i = 0; i < 13; i++)
          subscriberId = subscriberId + random.nextInt(10);
      }
      this.settings.saveDeviceIds(deviceId, subscriberId);
    }
    DataInitializer.init(this);
    new LoadingInitThread(this, getApplicationContext()).start();
    DataLoader.getInstance(getApplicationContext()).load();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.running = false;
  }
}
