package cn.ralvitor.ecalendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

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
    if (getSharedPreferences("mySP", 0).getBoolean("isLadiesEcalendar1.0.0FirstIn", true))
      this.handler.sendEmptyMessage(2);
    else
      this.handler.sendEmptyMessageDelayed(1, 800L);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(R.layout.loading_activity);
    this.running = true;
    this.settings = SettingsManager.getInstance(this);
    if ((this.settings.getDeviceId() == null) || (this.settings.getSubscriberId() == null))
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)getSystemService("phone");
      String str2 = localTelephonyManager.getDeviceId();
      if (str2 == null)
      {
        Random localRandom = new Random();
        str2 = "01";
        for (int k = 0; k < 13; k++)
          str2 = str2 + localRandom.nextInt(10);
      }
      String str1 = localTelephonyManager.getSubscriberId();
      if (str1 == null)
      {
        Random localRandom = new Random();
        str1 = "01";
        for (int i = 0; i < 13; i++)
          str1 = str1 + localRandom.nextInt(10);
      }
      this.settings.saveDeviceIds(str2, str1);
    }
    DataInitializer.init(this);
    Context localContext = getApplicationContext();
    new LoadingInitThread(this, localContext).start();
    DataLoader.getInstance(getApplicationContext()).load();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.running = false;
  }
}
