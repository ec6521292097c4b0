/*
 * Lists skin files found on external storage and installs a chosen one. onCreate shows the loading
 * view, hides the list and starts ScanSDCardThread. The handler created in the constructor then
 * receives the results. installSkin passes the context and two strings to InstallSDCardSkinThread,
 * which runs apart from the UI thread.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;

import java.util.ArrayList;

public class SDCardSkinActivity extends EActivity
{
	  LinearLayout loadingLayout;
	  ListView skinList;
	  ProgressDialog loadDialog;
	  /**
	   * Holds the same fixed directory string used by the installed and widget skin screens.
	   */
	  String skinDirectory;
	  ArrayList skinItems;
	  View.OnClickListener clickListener;
	  Handler handler;
	  private LinearLayout topBar;
	  private Button button;
	  
	  public SDCardSkinActivity()
	  {
	      skinDirectory = "/sdcard/etouch/.fenserili/skin/";
	      skinItems = new ArrayList();
	      clickListener = new SDCardClickListener(this);
	      handler = new SDCardHandler(this);
	  }
	  
	  public final void installSkin(Context context, String s, String s1)
	  {
	      InstallSDCardSkinThread installsdcardskinthread = new InstallSDCardSkinThread(this, context, s, s1);
	      installsdcardskinthread.start();
	  }
	  
	  protected void onCreate(Bundle bundle)
	  {
	      super.onCreate(bundle);
	      requestWindowFeature(Window.FEATURE_NO_TITLE);
	      setContentView(R.layout.sdcard_skin);
	      topBar = (LinearLayout)findViewById(R.id.top_bar);
	      button = (Button)findViewById(R.id.ib_top_left);
	      button.setOnClickListener(clickListener);
	      loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
	      skinList = (ListView)findViewById(R.id.lv_skin);
	      loadingLayout.setVisibility(View.VISIBLE);
	      skinList.setVisibility(View.GONE);
	      skinList.setOnItemClickListener(new SDCardItemClickListener(this));
	      new ScanSDCardThread(this, this).start();
	      super.d();
	  }

}
