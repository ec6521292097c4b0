/*
 * Shows a paged list of downloadable skins with a loading footer, and runs installs and file work
 * on worker threads. loadSkins empties the accumulated page result and starts
 * LoadWidgetSkinsThread. loadPage fetches one page through SkinListLoader, copies its counts into
 * pageResult, puts items not already held into skins, and reports through the handler. Another
 * load can be triggered by the static needsRefresh flag, checked in onResume. A broadcast receiver
 * also listens, registered in onCreate and removed in onDestroy. The download listener is handed
 * to DownloadMarketService during creation.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.SkinListLoader;
import cn.ralvitor.ecalendar.download.DownloadConfig;
import cn.ralvitor.ecalendar.download.DownloadMarketService;
import cn.ralvitor.ecalendar.model.SkinItem;
import cn.ralvitor.ecalendar.model.SkinPageResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class WidgetActivity extends EActivity
{
	/**
	 * Holds the page number, page count, total and the items already seen. loadSkins empties its
	 * item list before each full reload.
	 */
	SkinPageResult pageResult;
     /**
      * Items from the latest page that were not found in pageResult.items. Cleared at the start of
      * each loadPage.
      */
     public ArrayList skins;
     ProgressBar footerProgress;
     TextView footerText;
     View footerView;
     String skinDirectory;
     Context context;
     LayoutInflater inflater;
	 ProgressDialog loadDialog;
     ProgressDialog installDialog;
     WidgetSkinAdapter adapter;
     private Button firstButton;
     private Button secondButton;
     private LinearLayout topBar;
     ListView skinList;
     int screenWidth, screenHeight;
     AlertDialog.Builder dialogBuilder;
     private WidgetReceiver receiver;
     View.OnClickListener clickListener;
     public static boolean needsRefresh = false;
 	 public static boolean refreshPending = false;
 	 /**
 	  * The action the receiver listens for. Only broadcasts sent between onCreate and onDestroy
 	  * reach it.
 	  */
 	 public static String refreshAction = "cn.ralvitor.ecalendar.installedSkin.refresh";
 	 Handler handler;
 	 DownloadConfig downloadListener;
	 ProgressDialog progressDialog;
	 SettingsManager settingsStore;
     
     public WidgetActivity()
     {
    	 pageResult = new SkinPageResult();
         skins = new ArrayList();
         skinDirectory = "/sdcard/etouch/.fenserili/skin/";
         clickListener = new WidgetClickListener(this);
         handler = new WidgetHandler(this);
         downloadListener = new WidgetDownloadListener(this);
     }
     
     private void loadSkins(Context context1)
     {
    	 pageResult.items.clear();
         LoadWidgetSkinsThread loadwidgetskinsthread = new LoadWidgetSkinsThread(this, context1);
         loadwidgetskinsthread.start();
     }
     
     static void startLoadPage(WidgetActivity activity, int page)
     {
         new WidgetLoadPageThread(activity, page).start();
     }
     
     static void startSkinFileThread(WidgetActivity activity, File file, String s)
     {
         new WidgetSkinFileThread(activity, file, s).start();
     }
     
     /**
      * Ends by sending message 52 on success or empty message 100 on any exception. A failure can
      * come from the settings reads, the package lookup, the loader or the item comparison, and
      * skins may already be cleared when it happens.
      */
     static void loadPage(WidgetActivity activity, int page)
     {
         if(activity.skins.size() > 0)
         {
             activity.skins.clear();
         }
         try
         {
             Hashtable hashtable = new Hashtable();
             hashtable.put("imei", SettingsManager.getInstance(activity.context.getApplicationContext()).getImei());
             hashtable.put("imsi", SettingsManager.getInstance(activity.context.getApplicationContext()).getImsi());
             hashtable.put("srcpkg", activity.context.getApplicationContext().getPackageName());
             hashtable.put("channel", "ET09XYOK");
             // The page number is sent as a string. Channel and vercode are fixed values, not read
             // from the installed package.
             hashtable.put("page", "" + page);
             // The result is not kept. If the lookup throws, the catch block sends message 100.
             activity.getApplicationContext().getPackageManager()
                     .getPackageInfo(activity.context.getApplicationContext().getPackageName(), 0);
             hashtable.put("vercode", "25");
             SkinPageResult result = new SkinListLoader().load(activity.context.getApplicationContext(), hashtable);
             // The counts are overwritten by each response, so they always reflect the most
             // recently loaded page.
             activity.pageResult.setPage(result.getPage());
             activity.pageResult.setPageCount(result.getPageCount());
             activity.pageResult.setTotal(result.getTotal());
             ArrayList items = result.items;
             SkinPageResult loaded = activity.pageResult;
             // keep only items not already present in the accumulated result
             for(int i = 0; i < items.size(); i++)
             {
                 SkinItem item = (SkinItem) items.get(i);
                 boolean found = false;
                 for(int j = 0; j < loaded.items.size(); j++)
                 {
                     // Both title and id must match. For example, an item with the same title but
                     // a different id is still added. A null title on a new item throws and ends
                     // in message 100.
                     if(item.title.equals(((SkinItem) loaded.items.get(j)).title)
                             && item.id.equals(((SkinItem) loaded.items.get(j)).id))
                     {
                         found = true;
                         break;
                     }
                 }
                 if(!found)
                 {
                     activity.skins.add(item);
                 }
             }
             Message message = new Message();
             message.what = 52;
             activity.handler.sendMessage(message);
         }
         catch(Exception e)
         {
             activity.handler.sendEmptyMessage(100);
             e.printStackTrace();
         }
     }
     
     public final void installSkin(Context context1, String s, int i)
     {
         WidgetInstallThread widgetinstallthread = new WidgetInstallThread(this, s, context1, i);
         widgetinstallthread.start();
     }
     
     protected void onCreate(Bundle bundle)
     {
         super.onCreate(bundle);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.skin_list);
         settingsStore = SettingsManager.getInstance(getApplicationContext());
         // An empty stored path or a missing skin directory resets the path to the default skin
         // label and clears the name, so the settings stop pointing at a skin that is no longer
         // there.
         if ("".equals(settingsStore.getSkinPath()) || !new File(settingsStore.getSkinDirectory()).exists())
 		{
        	 settingsStore.setSkinPath(getString(R.string.DefaultSkin));
        	 settingsStore.setSkinName("");
 		}
         DisplayMetrics metrics = getResources().getDisplayMetrics();
         screenWidth = metrics.widthPixels;
         screenHeight = metrics.heightPixels;
         if(screenWidth > screenHeight)
         {
             int i = screenWidth;
             screenWidth = screenHeight;
             screenHeight = i;
         }
         // Cleared here because onCreate already starts a full load, so an onResume right after it
         // does not start a second one.
         needsRefresh = false;
         receiver = new WidgetReceiver(this);
         IntentFilter intentfilter = new IntentFilter();
         intentfilter.addAction(refreshAction);
         // Paired with unregisterReceiver in onDestroy; without that call the receiver would leak.
         registerReceiver(receiver, intentfilter);
         context = this;
         DownloadMarketService.setConfig(downloadListener);
         inflater = LayoutInflater.from(context);
         footerView = inflater.inflate(R.layout.loading_footer, null);
         topBar = (LinearLayout)findViewById(R.id.top_bar);
         skinList = (ListView)findViewById(R.id.lv_skin);
         footerText = (TextView)footerView.findViewById(R.id.loading_text);
         footerProgress = (ProgressBar)footerView.findViewById(R.id.loading_progress);
         firstButton = (Button)findViewById(R.id.ib_top_right);
         firstButton.setOnClickListener(clickListener);
         secondButton = (Button)findViewById(R.id.first_button);
         secondButton.setOnClickListener(clickListener);
         // The footer is added before any adapter is set, which ListView on older platforms
         // requires.
         skinList.addFooterView(footerView);
         skinList.setOnItemClickListener(new WidgetItemClickListener(this));
         skinList.setOnItemLongClickListener(new WidgetItemLongClickListener(this));
         footerView.setOnClickListener(new WidgetFooterClickListener(this));
         loadSkins(getApplicationContext());
     }
     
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
         // Matches the single registration made in onCreate. Unregistering a receiver that is not
         // registered throws IllegalArgumentException.
         unregisterReceiver(receiver);
         super.onDestroy();
     }
     
     
     protected void onResume()
     {
         super.onResume();
         // Reloads once per raised flag and clears it first, so repeated resumes do not reload
         // again.
         if(needsRefresh)
         {
             needsRefresh = false;
             loadSkins(getApplicationContext());
         }
     }
	     
}
