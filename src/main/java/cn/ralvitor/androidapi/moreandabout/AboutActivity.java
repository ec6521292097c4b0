/*
 * Shows an about screen with the installed app's version. onCreate resolves its layout and view
 * ids by reflection on the application package's generated R class. It then reads the package's
 * versionName and shows it prefixed with "v", or an empty string if the package lookup fails.
 */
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

  /**
   * Reads the public static field identifier of the nested class <package>.R$className (e.g.
   * R$layout) and parses its value as an int. The argument to get is ignored for a static field.
   * Any failure, such as a missing class or field, is printed and yields 0.
   */
  private static int getResourceId(Context context, String className, String identifier)
  {
    int resourceId = 0;
    try
    {
      Field field = Class.forName(context.getPackageName() + ".R$" + className).getField(identifier);
      resourceId = Integer.parseInt(field.get(field.getName()).toString());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return resourceId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // resource ids are looked up through this context's package name
    context = getApplicationContext();
    setContentView(getResourceId(context, "layout", "about_us_new"));
    this.versionText = ((TextView)findViewById(getResourceId(context, "id", "TextView_version")));
    PackageManager packageManager = getPackageManager();
    PackageInfo packageInfo = null;
    try
    {
      packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    String versionName;
    if (packageInfo != null)
      versionName = "v" + packageInfo.versionName;
    else
      versionName = "";
    this.versionText.setText(versionName);
  }
}
