/*
 * Lists the skins installed under the skin directory. The constructor creates the click listener
 * and handler so they exist before onCreate wires them. onCreate shows the loading view, hides the
 * list and starts LoadInstalledSkinsThread, which reports back through the handler. Installing and
 * file work each run on their own thread, which receives this activity. The static needsRefresh
 * flag requests a reload the next time the screen resumes.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;

import java.io.File;
import java.util.ArrayList;

public class InstalledSkinActivity extends EActivity
{
	/**
	 * Static, so every instance shares it. onResume clears it before reloading, so one request
	 * leads to one reload.
	 */
	public static boolean needsRefresh = false;
	String skinDirectory;
	ArrayList skinItems;
	 ProgressDialog loadDialog;
	ProgressDialog installDialog;
	 SkinAdapter skinAdapter;
	 LinearLayout loadingLayout;
	 ListView skinList;
	 /**
	  * After onCreate, screenWidth holds the shorter display side and screenHeight the longer one,
	  * whatever the orientation.
	  */
	 int screenWidth, screenHeight;
	private Button leftButton;

	private Button rightButton;
	private LinearLayout topBar;
	
	 View.OnClickListener clickListener;
	 Handler handler;
	 
	 public InstalledSkinActivity()
	 {
	     skinDirectory = "/sdcard/etouch/.fenserili/skin/";
	     skinItems = new ArrayList();
	     clickListener = new InstalledSkinClickListener(this);
	     handler = new InstalledSkinHandler(this);
	 }
	 
	 private void loadSkins(Context context)
	 {
	     LoadInstalledSkinsThread loadinstalledskinsthread = new LoadInstalledSkinsThread(this, context);
	     loadinstalledskinsthread.start();
	 }
	 
	 static void startSkinFileThread(InstalledSkinActivity activity, File file)
	 {
	     new InstalledSkinFileThread(activity, file).start();
	 }
	 
	 public final void installSkin(Context context, String s, int i)
	 {
	     InstallSkinThread installskinthread = new InstallSkinThread(this, s, context, i);
	     installskinthread.start();
	 }
	 
	 protected void onCreate(Bundle bundle)
	 {
	     super.onCreate(bundle);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.installed_skin);
	     DisplayMetrics metrics = getResources().getDisplayMetrics();
	     screenWidth = metrics.widthPixels;
	     screenHeight = metrics.heightPixels;
	     // Example: an 800x480 landscape display becomes width 480 and height 800.
	     if(screenWidth > screenHeight)
	     {
	         int i = screenWidth;
	         screenWidth = screenHeight;
	         screenHeight = i;
	     }
	     topBar = (LinearLayout)findViewById(R.id.top_bar);
	     leftButton = (Button)findViewById(R.id.ib_top_left);
	     rightButton = (Button)findViewById(R.id.ib_top_right);
	     leftButton.setOnClickListener(clickListener);
	     rightButton.setOnClickListener(clickListener);
	     loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
	     skinList = (ListView)findViewById(R.id.lv_skin);
	     // The loading view shows and the list stays hidden
	     // until the load reports back.
	     loadingLayout.setVisibility(View.VISIBLE);
	     skinList.setVisibility(View.GONE);
	     skinList.setOnItemClickListener(new InstalledSkinItemClickListener(this));
	     skinList.setOnItemLongClickListener(new InstalledSkinItemLongClickListener(this));
	     loadSkins(this);
	     super.d();
	 }
	 
	 /**
	  * Dismisses any dialog still showing before the activity goes away, so its window does not
	  * leak.
	  */
	 protected void onDestroy()
	 {
	     if(loadDialog != null)
	     {
	         loadDialog.dismiss();
	     }
	     if(installDialog != null)
	     {
	         installDialog.dismiss();
	     }
	     super.onDestroy();
	 }
	 
	 protected void onResume()
	 {
	     super.onResume();
	     if(needsRefresh)
	     {
	         needsRefresh = false;
	         loadSkins(this);
	     }
	 }
}
