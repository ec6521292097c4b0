package cn.fenvilix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * 广告管理类
 *
 */
@Deprecated
public class ExitPageManager {
	
	Handler updateHandler;
	Handler secondaryHandler;
	
	ExitListener callback;
	final int MSG_DEX_UPDATED = 3;
	final int MSG_UI_AVAILABLE = 0;
	
    private static ExitPageManager instance = null;
    
    static Activity activity;
    private static String extraText = "";
    private static String extraArg = "";
    
    static ExitPageView adRenderer;
    PeacockListener listener;
    VoidCallback statsListener;
    BooleanCallback exitListener;
    
    /**
     * 资源下载目录
     */
    static String baseDir = "";
    private static String dexDir = "";
    
    /**
     * 为true时dex更新成功后发送消息3，否则发送消息0
     */
    boolean isUpdateMode = false;
    static boolean localAdEnabled = true;
    
    /**
     * SDK版本号是否发生变化
     */
	boolean sdkVersionChanged;
    /**
     * dex是否加载成功
     */
    static boolean dexLoaded = true;
    
    boolean keepAlive = false;
    String extraInfo = "";
    String extraParam = "";
    String serverExtra = "";
	Handler resultHandler = new ExitPageHandler(this);
	private View.OnClickListener adClickListener = new AdClickListener(this);
	public ExitPageManager(){
		SharedPreferences prefs = activity.getSharedPreferences("SuishenAd_prf", Context.MODE_PRIVATE);
		try {
			String dexName = prefs.getString("dex_name", "SuishenExitPageSDK");
			// 初始化controller对象
			String dexPath = dexDir + dexName + ".apk";
			dexClassLoader = new DexClassLoader(dexPath, activity.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, activity.getClassLoader().getParent());
			controllerClass = dexClassLoader.loadClass("cn.suisent.exitpage.common.PeacockController");
			controllerCtor = controllerClass.getConstructor(Activity.class,
					String.class);
			controller = controllerCtor.newInstance(this.activity, baseDir);
			
			// 检测SDK版本号是否变化
			checkSdkVersion();
		} catch (Exception e) {
			e.printStackTrace();
			localAdEnabled = false;
			dexLoaded = false;
		}
	}
	
	public ExitPageManager(Context context, String dir) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"SuishenAd_prf", Context.MODE_PRIVATE);
			String dexName = prefs.getString("dex_name",
					"SuishenExitPageSDK");

			// 初始化controller对象
			String dexPath = context.getDir("dex", Context.MODE_PRIVATE)
					.getAbsolutePath() + "/";
			dexPath += dexName + ".apk";
			this.dexClassLoader = new DexClassLoader(
					dexPath,
					context.getDir("dex", Context.MODE_PRIVATE)
							.getAbsolutePath(), null, context.getClassLoader()
							.getParent());
			this.controllerClass = this.dexClassLoader
					.loadClass("cn.suisent.exitpage.common.PeacockController");
			this.controllerCtor = this.controllerClass.getConstructor(
					Context.class, String.class);
			this.controller = this.controllerCtor.newInstance(context, dir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 静态的工厂方法，返回ExitPageManager类的一个实例
	 * 
	 * @param activity
	 * @param baseDir
	 * @return ExitPageManager 本类的一个实例
	 */
	public static ExitPageManager getInstance(Activity activity, String baseDir) {
		if(ExitPageManager.activity != null && ExitPageManager.activity != activity){
			instance = null;
			adRenderer = null;
			adView = null;
			cachedView = null;
			adHelper = null;
		}
		if (null == instance) {
			ExitPageManager.baseDir = baseDir;
			
			ExitPageManager.dexDir = activity.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath() + "/";
			ExitPageManager.activity = activity;
			
			instance = new ExitPageManager();
		}
		return instance;
	}
	
	ClassLoader dexClassLoader;
	static Class<?> controllerClass;
	Constructor<?> controllerCtor;
	static Object controller;
	
	private Object callController(String methodName){
		Object result = null;
		try {
			Method setMethod = controllerClass.getDeclaredMethod(methodName);
			setMethod.setAccessible(true);
			result = setMethod.invoke(controller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Weekly ad item for Weekly AD.
	 */
	private void loadWeeklyAd(Handler h) {
		Object result = null;
		try {
			Method setMethod = controllerClass.getDeclaredMethod(
					"getWeeklyADInfo", Handler.class);
			setMethod.setAccessible(true);
			result = setMethod.invoke(controller, h);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String msg = (String) result;

		if (null != callback) {
			if (null != msg) {
				callback.onMessage(msg);
			} else {
				callback.onReady();
			}
		}
	}

	private boolean updateDexFromServer(Context context, String dexName) {
		PageConfig config = null;
	
		String appid = "";
		String channel = "";
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
			appid = String.valueOf(applicationInfo.metaData
							.get("APPID"));
			channel = String.valueOf(applicationInfo.metaData
							.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	
		LinkedHashMap<String, String> fetchConfigParams = new LinkedHashMap<String, String>(
				1);
		fetchConfigParams.put("pkg",
				"suishen.peacock.sdk");
		if (!TextUtils.isEmpty(appid)) {
			fetchConfigParams.put("appid", appid);
		}
		fetchConfigParams.put("dex", dexName);
		if (!TextUtils.isEmpty(channel)) {
			fetchConfigParams.put("channel", channel);
		}
	
		GateClient gateClient = new GateClient(context);
		SharedPreferences prefs = context.getSharedPreferences(
				"SuishenAd_prf", Context.MODE_PRIVATE);
		try {
			config = gateClient.fetchConfig(fetchConfigParams);
		
			if (null != config) {
				serverExtra = config.extra;
			
				prefs.edit().putInt("dexId", config.id).commit();
			
				if (prefs.getInt("curVersion", 0) != config.version
							&& !TextUtils.isEmpty(config.downloadUrl)) {
					// 版本不一致，下载并解压新的dex资源
					FileDownloader dl = new FileDownloader(config.downloadUrl, baseDir);
					if (dl.download()) {
						FileInputStream fis = new FileInputStream(new File(
								baseDir + "suishen_exitpage.zip"));
					
						if (ZipExtractor.extractDex(context, fis, baseDir,
								dexDir, config.version)) {
							prefs.edit().putInt("curVersion",
									config.version).commit();
							if (isUpdateMode) {
								resultHandler
										.sendEmptyMessage(MSG_DEX_UPDATED);
							} else {
								resultHandler
										.sendEmptyMessage(MSG_UI_AVAILABLE);
							}
							return true;
						}
					}
				} else if (!TextUtils.isEmpty(config.downloadUrl)) {
					File zip = new File(baseDir + "suishen_exitpage.zip");
					if (!zip.exists()) {
						FileDownloader dl = new FileDownloader(config.downloadUrl, baseDir);
						if (dl.download()) {
							FileInputStream fis = new FileInputStream(new File(
									baseDir
											+ "suishen_exitpage.zip"));
	
							if (ZipExtractor.extractDex(context, fis, baseDir,
									dexDir, config.version)) {
								prefs.edit()
										.putInt("curVersion",
												config.version).commit();
								if (isUpdateMode) {
									resultHandler
											.sendEmptyMessage(MSG_DEX_UPDATED);
								} else {
									resultHandler
											.sendEmptyMessage(MSG_UI_AVAILABLE);
								}
								return true;
							}
						}
					}
				}
			}
			
			String localDex = prefs.getString("dex_name",
					"SuishenExitPageSDK.apk");
			if (!ZipExtractor.fileExists(dexDir + localDex)) {
				ZipExtractor.extractDex(context, new FileInputStream(new File(
						baseDir + "suishen_exitpage.zip")), baseDir,
						dexDir, prefs.getInt("curVersion", 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return false;
	}
	
	/**
	 * 检测sdk版本号信息
	 */
	private void checkSdkVersion() {
		SharedPreferences prefs = activity.getSharedPreferences(
				"SuishenAd_prf", Context.MODE_PRIVATE);
		int sdkLocalSize = prefs.getInt("sdk_version", 1);
		
		if( sdkLocalSize !=  SdkUtil.defaultSize){
			prefs.edit().putInt("sdk_version", SdkUtil.defaultSize).commit();
			sdkVersionChanged = true;
		}else{
			sdkVersionChanged = false;
		}
	}
	
	
	
	final String getMyDayAdJson(){
		return (String) callController("getMyDayADJSONData");
	}
	
	final String getSkinAdJson() {
		return (String) callController("getSkinADJSONData");
	}
	
	final String getHolidayAdJson() {
		return (String) callController("getHolidayADJSONData");
	}

	/**
	 * 本地有广告缓存且本地广告可用时，从controller获取广告视图。
	 */
	private static View adView;
	final void loadAdView() {
		
		
		if (null == adView) {
			Method setMethod;
			try {
				if ((Boolean) callController("getLoacalHasADCache")
						&& localAdEnabled) {
					setMethod = controllerClass.getDeclaredMethod("getADView", View.OnClickListener.class);
					setMethod.setAccessible(true);
					adView = (View) setMethod.invoke(controller, adClickListener);
					if (null == adRenderer) {
						long s = System.currentTimeMillis();
						adRenderer = new ExitPageView(activity, baseDir, listener, statsListener);
					}
				} else {
					adView = null;
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 删除dex目录中当前版本以外的文件
	 */
	private void cleanOldDexFiles() {
		long startTime = System.currentTimeMillis();
		
		if (null == activity) { return; }
		
		File dexParentDir = activity.getDir("dex", Context.MODE_PRIVATE);
		
		SharedPreferences prefs = activity.getSharedPreferences("SuishenAd_prf", Context.MODE_PRIVATE);
		String dexName = prefs.getString("dex_name", "SuishenExitPageSDK");
		if(dexParentDir.isDirectory()){
			File[] files = dexParentDir.listFiles();
			if(files.length > 2){
				String currentDex = dexName + ".apk";
				String currentDex2 = dexName + ".dex";
				for(int i = 0; i < files.length; i++){
					String name = files[i].getName();
					if(!name.equals(currentDex) && !name.equals(currentDex2)){
						files[i].delete();
					}
				}
			}
		}
	}
	
	static View cachedView;
	private static Placeholder adHelper;
	/**
	 * 返回缓存的广告视图；没有缓存或本地开关关闭时返回null
	 * 
	 * @return View类对象
	 */
	public View getCachedAdView(Activity activity, PeacockListener listener){
		long s = System.currentTimeMillis();
		this.listener = listener;
		
		View view = adView;
		
		try {
			if(null == adView){
				view = null;
			}else if((Boolean) callController("getLoacalHasADCache") && localAdEnabled) {
				if(!(Boolean)callController("isLocalSwitchOpen")){
					view = null;
				}
			}else{
				view = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	public void handleBroadcast(Context context, Intent intent){
		Method setMethod;
		try {
			setMethod = controllerClass.getDeclaredMethod("handleBroadcast", Context.class, Intent.class);
			setMethod.setAccessible(true);
			setMethod.invoke(controller, context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void requestUpdate(Boolean hasUi, Handler secondaryHandler){
		new BindAppThread(this, hasUi, secondaryHandler).start();
	}
	
	public void destroyController(boolean destroyEverything){
		if(destroyEverything){
			callController("destoryController");
		}else if(keepAlive){
			callController("destoryController");
		}else{
			callController("destoryControllerExceptStats");
		}
		cleanOldDexFiles();
	}
	
	public void startInitTask(boolean startImmediately, String dir, String nickname, String appID, Handler secondaryHandler){
		new InitThread(this, startImmediately, dir, nickname, appID, secondaryHandler).start();
	}
	
	public boolean isUpdateSuccess(){
		return (Integer)callController("isUpdatedSuccess") == 1;
	}
	
	public String getGameExitAdJson(){
		return (String) callController("getGameExitADJSONData");
	}
	
	public void clearCache(){
		adView = null;
		instance = null;
		adRenderer = null;
		cachedView = null;
		adHelper = null;
		
		if(null != callback){
			callback.onClose();
		}
	}
	

}
