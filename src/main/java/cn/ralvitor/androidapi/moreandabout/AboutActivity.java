package cn.ralvitor.androidapi.moreandabout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import java.lang.reflect.Field;

public class AboutActivity extends Activity
{
  private static Context context;
  TextView versionText;

  private static int getResourceId(Context context, String className, String identifier)
  {
    int i = 0;
    try
    {
      Field field = Class.forName(context.getPackageName() + ".R$" + className).getField(identifier);
      i = Integer.parseInt(field.get(field.getName()).toString());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return i;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // resource ids are looked up through this context's package name
    context = getApplicationContext();
    setContentView(getResourceId(context, "layout", "about_us_new"));
    this.versionText = ((TextView)findViewById(getResourceId(context, "id", "TextView_version")));
    PackageManager localPackageManager = getPackageManager();
    PackageInfo localPackageInfo = null;
    try
    {
      localPackageInfo = localPackageManager.getPackageInfo(getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    String str;
    if (localPackageInfo != null)
      str = "v" + localPackageInfo.versionName;
    else
      str = "";
    this.versionText.setText(str);
  }
}
