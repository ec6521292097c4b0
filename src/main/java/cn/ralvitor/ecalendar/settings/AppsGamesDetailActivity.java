/*
 * Shows one app or game entry, parsed from the intent's "AppsGamesData" string into a GamesBean:
 * title, size, details, icon, a row of screenshots and one action area. initViews decides once
 * whether that area downloads or opens the app, by comparing the installed version code with the
 * bean's vercode. Screenshot loads, download events and screenshot or launch clicks go to helper
 * objects, each built with this activity. onDestroy unregisters the download listener, releases
 * the image loader and recycles the stored bitmaps.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageLoadCallback;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.fenvilix.sdk.PeacockManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import suishen.mobi.market.download.DownloadConfigStore;
import suishen.mobi.market.download.DownloadInfo;
import suishen.mobi.market.download.DownloadInfoCache;
import suishen.mobi.market.download.DownloadMarketListener;
import cn.ralvitor.ecalendar.download.DownloadMarketService;

public class AppsGamesDetailActivity extends EFragmentActivity implements OnClickListener {
    private RelativeLayout contentLayout;
    private BaseTextView titleView;
    private BaseTextView toolbarTitleView;
    private BaseTextView sizeView;
    private BaseTextView detailsView;
    private BaseButton backButton;
    private ETNetworkImageView iconView;
    Intent launchIntent;
    /**
     * Starts as an empty bean; initViews fills it from the intent extra through stringToBean.
     */
    GamesBean gamesBean = new GamesBean();
    /**
     * True shows Download or Update and queues a download on tap; false launches the installed
     * app. Only initViews changes it.
     */
    private boolean needsDownload = true;
    String downloadUrl = "";


	RelativeLayout downloadLayout;
	ProgressBar progressBar;
	BaseTextView statusView;
	private LinearLayout screenshotsLayout;
	private UrlImageLoader imageLoader;
	ImageView[] screenshotViews;
	/**
	 * Set in onCreate to 240 dp converted to pixels, before initViews runs.
	 */
	int imageWidth;
	/**
	 * Bitmaps kept per screenshot view; onDestroy recycles each one that is not yet recycled and
	 * then clears the map.
	 */
	HashMap<ImageView, Bitmap> imageBitmaps = new HashMap<ImageView, Bitmap>();
	/**
	 * Maps each screenshot URL to its slot in screenshotViews; a URL listed twice keeps only its
	 * last index.
	 */
	HashMap<String, Integer> imageIndexes = new HashMap<String, Integer>();
	ImageLoadCallback imageLoadListener = new ScreenshotLoadCallback(this);
	DownloadMarketListener downloadListener = new AppDownloadListener(this);
	View.OnClickListener clickListener = new LaunchAppClickListener(this);
	String extraText = "";
	String versionText = "";
	
    private void initViews() {
    	contentLayout = (RelativeLayout) findViewById(R.id.appsgamesRootLayout);
        titleView = (BaseTextView) findViewById(R.id.tv_title);
        toolbarTitleView = (BaseTextView) findViewById(R.id.tv_toolbar_title);
        sizeView = (BaseTextView) findViewById(R.id.tv_size);
        detailsView = (BaseTextView) findViewById(R.id.tv_details);
        backButton = (BaseButton) findViewById(R.id.ibtn_back);
        backButton.setOnClickListener(this);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
        downloadLayout.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        statusView = (BaseTextView) findViewById(R.id.btv_status);
        iconView = (ETNetworkImageView) findViewById(R.id.iv_icon);
        gamesBean.stringToBean(getIntent().getStringExtra("AppsGamesData"));
        // Trimmed here so the file name derived in onClick carries no surrounding whitespace.
        downloadUrl = gamesBean.actionUrl.trim();
        titleView.setText(gamesBean.title);
        toolbarTitleView.setText(gamesBean.title);
        sizeView.setText(gamesBean.size);
        detailsView.setText(gamesBean.details);
		iconView.setImageUrl(gamesBean.icon, -1);
        
        // 展示详细截图
        screenshotsLayout = (LinearLayout)findViewById(R.id.ll_screenshots);
        imageLoader = new UrlImageLoader();
		// Any exception while building the row, such as a null images string, is printed, and the
		// row keeps whatever views were added before it.
		try {
			screenshotsLayout.setVisibility(View.VISIBLE);
			// An empty images string splits into one empty entry, so one placeholder view is still
			// created.
			String[] images = gamesBean.images.split(",");
			int length = images.length;
			screenshotViews = new ImageView[length];
			for (int i = 0; i < length; i++) {
				screenshotViews[i] = new ImageView(this);
				screenshotViews[i].setImageResource(R.drawable.note_pic_loading);
				// The slot for this URL is recorded before the load request is issued.
				imageIndexes.put(images[i], i);
				imageLoader.load(images[i], imageLoadListener);
				screenshotViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
				screenshotsLayout.addView(screenshotViews[i]);
				// Each click listener gets the full URL array and its own position.
				screenshotViews[i].setOnClickListener(new ScreenshotClickListener(this, images, i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // 显示下载状态
        launchIntent = getPackageManager().getLaunchIntentForPackage(gamesBean.pkg);
        // A null launch intent means the package cannot be launched, so the label reads Download.
        if (launchIntent == null) {
        	statusView.setText(getApplicationContext().getResources().getString(R.string.AppsGameDetailDownload));
        	needsDownload = true;
        } else {
            try {
				PackageInfo pi = getPackageManager().getPackageInfo(gamesBean.pkg, 0);
				// Example: an installed versionCode of 5 with vercode "7" shows Update and keeps
				// needsDownload; vercode "5" or lower shows Open.
				if (pi.versionCode < Integer.valueOf(gamesBean.vercode)) {
					statusView.setText(getApplicationContext().getResources().getString(R.string.AppsGameDetailUpdate));
					needsDownload = true;
				} else {
					statusView.setText(getApplicationContext().getResources().getString(R.string.AppsGameDetailOpen));
					needsDownload = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				statusView.setText(getApplicationContext().getResources().getString(R.string.AppsGameDetailOpen));
				needsDownload = false;
				e.printStackTrace();
			} catch (NumberFormatException e) {
				statusView.setText(getApplicationContext().getResources().getString(R.string.AppsGameDetailOpen));
				needsDownload = false;
				AppUtils.log("e", "NumberFormatException", "AppsGamesDetailActivity App: " + gamesBean.title + ", vercode: " + gamesBean.vercode);
			}
        }
        // 注册下载监听器
        DownloadMarketService.setDownloadListener(downloadListener);
    }
    
	/**
	 * Acts only on paths ending in ".apk", case-insensitively. It starts the system installer with
	 * a file Uri in a new task. If the archive parses, it then saves the URL, the package name,
	 * the cached app name and icon for that URL, and the current time.
	 */
	final void installApk(String filePath, String url) {
		if (filePath.toLowerCase().endsWith(".apk")) {
			Uri uri = Uri.fromFile(new File(filePath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
			
			PackageInfo pi = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				DownloadConfigStore store = DownloadConfigStore.getInstance(this);
				DownloadInfo info = DownloadInfoCache.get(url);
				store.saveInstallInfo(url, pi.packageName, info.appName, info.appIcon, System.currentTimeMillis(), 0L);
			}
		}
	}

	private void recycleBitmaps() {
		for(Map.Entry<ImageView, Bitmap> entry: imageBitmaps.entrySet()) {
			Bitmap bitmap = entry.getValue();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		imageBitmaps.clear();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.rl_download:
    			// Downloading requires a network; offline, only a toast is shown.
    			if (needsDownload) {
    				if (ApiClient.isNetworkAvailable(getApplicationContext())) {// 有网络才能下载
    					// Records a UGC entry for this item id with the value 2 before queuing the
    					// download.
    					PeacockManager.getInstance(getApplicationContext(), CachePaths.rootDir)
    					.addAdUGCToDBWithText(getApplicationContext(), gamesBean.id, 2, null);
    					// Takes the last path segment of the URL as the file name, so
    					// ".../files/game.apk" gives "game.apk"; a URL with no slash gives
    					// lastIndexOf -1 + 1 = 0, so the whole string is used.
    					String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    					DownloadMarketService.enqueueDownload(getApplicationContext(), fileName, false, "", downloadUrl, "");
    				} else {
    					AppUtils.showToast(this, R.string.network_err);
    				}
    			} else {// 跳入程序中
    				// launchIntent is non-null here, because needsDownload is cleared only in the
    				// branch where it was found.
    				startActivity(launchIntent);
    			}
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_games_detail);
        // Computed before initViews so the value exists while the views are built.
        imageWidth = AppUtils.dipToPx(getApplicationContext(), 240.0F);
        initViews();
    }
    
	@Override
	protected void onDestroy() {
		DownloadMarketService.setDownloadListener(null);
		imageLoader.release();
		recycleBitmaps();
		super.onDestroy();
	}
}
