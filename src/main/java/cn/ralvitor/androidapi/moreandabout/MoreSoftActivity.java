/*
 * Shows a list of other software with a pop-up detail panel. onCreate looks up each view through
 * the reflective R lookup, hides the panel and wires the list-item, download and cancel listeners.
 * It then starts LoadSoftListThread. The handler, worker, items and position fields stay
 * package-visible, and the helpers constructed with this activity can reach them.
 */
package cn.ralvitor.androidapi.moreandabout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MoreSoftActivity extends Activity
{
  private Button cancelButton;
  private Button downloadButton;
  static Context context;
  ArrayList items = new ArrayList();
  ListView listView;
  MoreSoftWorker worker;
  Handler handler = new MoreSoftHandler(this);
  LinearLayout waitingView;
  int position = 0;
  ImageView popImage;
  LinearLayout popDialog;
  TextView popName;
  TextView popTitle;
  TextView popVersion;
  TextView popDescription;

  public static String joinPath(String dir, String url)
  {
    String fileName = url.substring(1 + url.lastIndexOf("/"));
    String path = dir;
    if (!path.endsWith("/"))
      path = path + "/";
    return path + fileName;
  }

  /**
   * Parses the named static field of <package>.R$className as an int; a missing class or field, or
   * any other failure, is printed and returns 0.
   */
  static int getResourceId(Context context, String className, String identifier)
  {
    int id = 0;
    try
    {
      Field field = Class.forName(context.getPackageName() + ".R$" + className).getField(identifier);
      id = Integer.parseInt(field.get(field.getName()).toString());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return id;
  }

  /**
   * Each call starts a new FetchDataThread with this activity, so repeated calls run separate
   * threads.
   */
  public final void fetchData()
  {
    new FetchDataThread(this).start();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = getApplicationContext();
    setContentView(getResourceId(context, "layout", "more_soft_activity"));
    this.waitingView = ((LinearLayout)findViewById(getResourceId(context, "id", "moreActivity_waiting")));
    this.listView = ((ListView)findViewById(getResourceId(context, "id", "moreActivity_listView")));
    this.popDialog = ((LinearLayout)findViewById(getResourceId(context, "id", "moreActivity_popDialog")));
    this.popName = ((TextView)findViewById(getResourceId(context, "id", "moreActivity_popDialog_name")));
    this.popTitle = ((TextView)findViewById(getResourceId(context, "id", "moreActivity_popDialog_title")));
    this.popVersion = ((TextView)findViewById(getResourceId(context, "id", "moreActivity_popDialog_version")));
    this.popDescription = ((TextView)findViewById(getResourceId(context, "id", "moreActivity_popDialog_des")));
    this.popImage = ((ImageView)findViewById(getResourceId(context, "id", "moreActivity_popDialog_image")));
    this.downloadButton = ((Button)findViewById(getResourceId(context, "id", "moreActivity_popDialog_download")));
    this.cancelButton = ((Button)findViewById(getResourceId(context, "id", "moreActivity_popDialog_cancel")));
    // The panel starts hidden, and onKeyDown uses its visibility to decide what Back does. Setting
    // even a null click listener marks the panel clickable, so touches on it are consumed by the
    // panel itself.
    this.popDialog.setVisibility(View.GONE);
    this.popDialog.setOnClickListener(null);
    this.listView.setOnItemClickListener(new SoftItemClickListener(this));
    this.downloadButton.setOnClickListener(new DownloadClickListener(this));
    this.cancelButton.setOnClickListener(new CancelClickListener(this));
    new LoadSoftListThread(this).start();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back first closes an open detail panel and consumes the event. Only when the panel is
      // already hidden does Back reach the default Activity handling.
      if (this.popDialog.getVisibility() == View.VISIBLE)
      {
        this.popDialog.setVisibility(View.GONE);
        result = true;
      }
      else
        result = super.onKeyDown(keyCode, event);
    }
    else
    {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
