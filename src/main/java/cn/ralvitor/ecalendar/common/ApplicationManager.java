/*
 * Acts as the process-wide Application object. onCreate publishes the instance and context, and
 * then, only in a process whose name is found, sets up settings, the gesture lock manager, a crash
 * handler and the chat SDK. Activities register in activityStack, and removing the last one while
 * no download runs ends the process through exitApp. dayCache holds unpadded CnDayBean month
 * lists: getCnDay and refreshDays build them on the caller's thread, while loadMonth and
 * loadDayInBackground queue work on a one-thread pool. buildMonthGrid pads a list for display.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.bean.User;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.database.FriendsDbHelper;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HolidayManager;
import cn.ralvitor.ecalendar.manager.SettingsDatabaseManager;
import cn.ralvitor.ecalendar.manager.UsageStatsManager;
import cn.ralvitor.ecalendar.tools.lock.LockManager;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import suishen.mobi.market.download.DownloadTaskManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public class ApplicationManager extends Application {

    private static ApplicationManager instance;

    /**
     * Cached result of getLanguageType; -1 means not yet computed, and exitApp sets it back to -1.
     */
    private static int languageType = -1;

    public static boolean debugEnabled = true;

    public static Context appContext = null;

    private Map<String, User>    userMap;

    public LocationCallback      chatHelper        = new LoginInfoCallback(this);
    private boolean              isLoggedIn        = false;

    /**
     * Changed only by EActivity.onStart and onStop. The step from 0 to 1 marks the app entering
     * the foreground, and the step back to 0 marks it leaving. exitApp resets it to 0.
     */
    public int                   startedActivityCount = 0;

    /** Set by ECalendar: whether the main screen is running, and its run state (0 = stopped). */
    private boolean              mainActivityRunning = false;
    public int                   runState          = 0;

    /**
     * Created lazily with one core and one maximum thread over taskQueue, so loader tasks run one
     * at a time in submission order; exitApp shuts it down and drops it.
     */
    public ThreadPoolExecutor    threadPool;

    IntPairCallback              callback          = null;
    /**
     * Keyed by year plus AppUtils.formatTwoDigits(month). Holds one month's unpadded days, with index
     * = day of month - 1.
     */
    Hashtable<String, ArrayList<CnDayBean>> dayCache  = new Hashtable<String, ArrayList<CnDayBean>>();
    CalendarDataLoader           calendarLoader    = null;

    private WeathersBean         weather           = null;
    private List<Activity>       activityStack     = new LinkedList<Activity>();
    private BlockingQueue<Runnable> taskQueue          = new LinkedBlockingQueue<Runnable>();
    private AppSettings          preferences;
    private LockManager          lockManager;
    private HashMap<String, Integer> tagCounts         = new HashMap<String, Integer>();
    private ConcurrentHashMap<Integer, StatisticBean>           statisticMap = new ConcurrentHashMap<>();

    /**
     * Walks the running app processes and returns the name of the one whose pid matches, or null
     * when none does. If the package lookup for the matching entry throws, the exception is
     * swallowed and the loop goes on, so the result is also null.
     */
    private String getProcessName(int pID) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> l = am.getRunningAppProcesses();
        PackageManager pm = this.getPackageManager();
        Iterator<RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            RunningAppProcessInfo info = (i.next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns a new list with blank CnDayBean cells in front of rawDays, so day 1 falls under its
     * weekday column; rawDays is not changed. weekStart 0 puts Sunday first, any other value
     * Monday. Example: a month starting on a Wednesday (DAY_OF_WEEK 4) gets 3 blanks with a Sunday
     * start and 2 with a Monday start.
     */
    final ArrayList<CnDayBean> buildMonthGrid(int year, int month, ArrayList<CnDayBean> rawDays) {
        int weekStart = AppSettings.getInstance(getApplicationContext()).getWeekStart();
        Calendar firstCa = Calendar.getInstance();

        firstCa.set(year, month - 1, 1);
        int firstDayOfWeek = firstCa.get(Calendar.DAY_OF_WEEK);
        ArrayList<CnDayBean> tmpDays = new ArrayList<CnDayBean>();

        if (weekStart == 0) {
            for (int i = 1; i < firstDayOfWeek; i++) {
                CnDayBean add = new CnDayBean(getApplicationContext());
                tmpDays.add(add);
            }
        } else {

            int gap = 0;
            // Calendar.SUNDAY is 1, so with a Monday start a month beginning on Sunday needs the
            // full 6 blanks.
            if (firstDayOfWeek == 1) {
                gap = 6;
            } else {
                gap = firstDayOfWeek - 2;
            }
            for (int i = 0; i < gap; i++) {
                CnDayBean add = new CnDayBean(getApplicationContext());
                tmpDays.add(add);
            }
        }
        tmpDays.addAll(rawDays);
        return tmpDays;
    }

    public static ApplicationManager getInstance() {
        return instance;
    }

    /**
     * 
     * int 语言类型
     * 0：简体中文
     * 1：繁体中文 
     * 2：日文
     */
    public static int getLanguageType() {
        // Computed once from the default locale and cached; a language other than Chinese or
        // Japanese falls back to 0. A locale change is only picked up after exitApp resets the
        // cache.
        if (languageType == -1) {
            String laungeageType = java.util.Locale.getDefault().getLanguage();
            if (laungeageType.equals("zh")) {
                if (Locale.getDefault().getCountry().equals("TW"))
                    languageType = 1;
                else
                    languageType = 0;
            } else if (laungeageType.equals("ja")) {
                languageType = 2;
            } else {
                languageType = 0;
            }
        }
        return languageType;
    }

    private void shutdownThreadPool() {
        if (threadPool != null) {
            threadPool.shutdown();
            threadPool = null;
        }
    }

    /**
     * Returns the bean for day normalDate (1-based), building and caching the month on the
     * caller's thread on a miss. A normalDate beyond the month's length throws
     * IndexOutOfBoundsException. Example: year 2024, month 3, normalDate 15 uses key 2024 followed
     * by formatTwoDigits(3) and returns element 14.
     */
    public CnDayBean getCnDay(int year, int month, int normalDate, boolean isLunarMonth) {
        String key = year + AppUtils.formatTwoDigits(month);
        ArrayList<CnDayBean> list;
        if (dayCache.containsKey(key))
            list = dayCache.get(key);
        else {
            if (calendarLoader == null)
                calendarLoader = new CalendarDataLoader();
            list = calendarLoader.buildMonthDays(getApplicationContext(), year, month, false);
            dayCache.put(key, list);
            new DayLoadTask(this).execute(list);
        }
        return list.get(normalDate - 1);
    }

    public List<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 在后台线程获取指定日期的信息，并在完成后以回调控制权要求其调用者更新UI组件
     * 
     * @param listener --通知调用着的监听器
     */
    public void loadDayInBackground(int year, int month, int position, DayDataListener listener, Handler handler) {
        // Only queues work: a fresh DayLoadTask and the caller's listener and handler go to a
        // ListLoadRunnable on the one-thread pool, and nothing is returned.
        if (threadPool == null)
            threadPool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, taskQueue);
        DayLoadTask task = new DayLoadTask(this);
        threadPool.execute(new ListLoadRunnable(this, year, month, task, position, handler, listener));
    }

    /**
     * 刷新指定月份的日期数据
     * 
     * @param updateCache 是否重新计算节日标记
     */
    public void refreshDays(int year, int month, int position, boolean updateCache, boolean updateFestivals) {
        // Takes the month from the cache or builds it synchronously. With updateCache true, each
        // day's openFestivalFlag is re-queried from HolidayManager for region cn. The cache is
        // then emptied so it holds only this month, and other months are rebuilt on their next
        // request.
        String key = year + AppUtils.formatTwoDigits(month);
        if (calendarLoader == null)
            calendarLoader = new CalendarDataLoader();
        ArrayList<CnDayBean> list;
        if (dayCache.containsKey(key))
            list = dayCache.get(key);
        else
            list = calendarLoader.buildMonthDays(getApplicationContext(), year, month, false);
        if (updateCache) {
            for (CnDayBean cn : list) {
                cn.openFestivalFlag = HolidayManager.queryHoliday(appContext, cn.normalYear,
                        cn.normalMonth, cn.normalDate, "cn");
            }
        }
        dayCache.clear();
        dayCache.put(key, list);
        new DayLoadTask(this, updateFestivals).execute(list);
    }

    /**
     * On a cache hit the listener is called at once, on the caller's thread, with the padded grid,
     * and nothing happens if the listener is null. On a miss, a DayBeansLoader carrying the cache
     * key is queued on the one-thread pool instead.
     */
    public void loadMonth(int year, int month, DayDataListener listener, Handler handler) {
        String key = year + AppUtils.formatTwoDigits(month);
        if (dayCache.containsKey(key)) {
            ArrayList<CnDayBean> list = dayCache.get(key);
            if (listener != null) {
                listener.onDaysLoaded(buildMonthGrid(year, month, list));
            }
        } else {
            if (calendarLoader == null)
                calendarLoader = new CalendarDataLoader();
            if (threadPool == null)
                threadPool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, taskQueue);
            DayLoadTask task = new DayLoadTask(this);
            threadPool.execute(new DayBeansLoader(this, year, month, key, task, handler, listener));
        }
    }

    /**
     * 所有的Activity对象都应该调用这个方法注册自己
     */
    public void addActivity(Activity activity) {
        // Appends to the end, so the newest activity is the last entry; removeActivity relies on
        // this order.
        activityStack.add(activity);
    }

    public void setMainActivityRunning(boolean running) {
        this.mainActivityRunning = running;
    }

    public boolean hasMainActivity() {
        return mainActivityRunning;
    }

    public void setWeather(WeathersBean weather) {
        this.weather = weather;
    }

    public void setCallback(IntPairCallback callback) {
        this.callback = callback;
    }

    public void removeTagCount(String tag) {
        tagCounts.remove(tag);
    }

    public void setUserMap(Map<String, User> userMap) {
        this.userMap = userMap;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public HashMap<String, Integer> getTagCounts() {
        return tagCounts;
    }

    public void removeActivity(Activity activity) {
        // Checks only the last two entries: the activity is removed if it is on top or just below
        // it, otherwise the list is left unchanged.
        int index = activityStack.size() - 1;
        if (index >= 0) {
            if (activityStack.get(index) == activity) {
                activityStack.remove(index);
            } else {
                --index;
                if (index >= 0 && activityStack.get(index) == activity)
                    activityStack.remove(index);
            }
        }
        // With no activity left and no running download task, the process is ended. Auto-sync is
        // switched off first, but only if SyncState shows the app turned it on. Any exception from
        // these steps is printed and swallowed.
        if (activityStack.size() == 0 && DownloadTaskManager.runningTasks.size() == 0) {
            try {
                if (SyncState.enabledByApp) {
                    ContentResolver.setMasterSyncAutomatically(false);
                    SyncState.enabledByApp = false;
                }
                exitApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提供应用级的屏幕锁
     */
    public LockManager getLockManager() {
        return lockManager;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public WeathersBean getWeather() {
        return weather;
    }

    /**
     * 终止整个应用
     */
    public void exitApp() {
        // Finishes the registered activities from the newest down and marks the app locked, so the
        // gesture lock shows on the next start. It then resets caches and counters, releases
        // shared managers and the pool, and kills its own process, which must stay the last step.
        // It needs preferences, which only the full onCreate sets.
        int index = activityStack.size() - 1;
        while (index >= 0) {
            Activity activity = activityStack.get(index);
            activity.finish();
            --index;
        }
        dayCache.clear();
        preferences.setAppLocked(true);
        startedActivityCount = 0;
        languageType = -1;
        statisticMap.clear();
        statisticMap = null;
        ApiClient.getInstance(null).release();
        shutdownThreadPool();
        UsageStatsManager.resetInstance();
        SettingsDatabaseManager.release();
        PeriodCycleManager.getInstance(getApplicationContext()).clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 进入前台
    public void onAppForeground() {
        AppUtils.log("进入前台");
    }

    // 进入后台
    public void onAppBackground() {
        // Called by EActivity.onStop when the started count reaches 0. Marking the app locked
        // makes checkIsNeedInputPsw show the gesture overlay on the next resume, provided a
        // pattern is set and the lock is enabled.
        AppUtils.log("进入后台");
        preferences.setAppLocked(true);
    }

	public ConcurrentHashMap<Integer, StatisticBean> getStatisticMap() {
		return statisticMap;
	}

	/**
	 * Logs out of the chat SDK, broadcasts the chat-changed action, closes the friends database
	 * helper and drops the cached user map.
	 */
	public void logout() {
		EMChatManager.getInstance().logout();
		appContext.sendBroadcast(new Intent("CN_ETOUCH_CHAT_CHANGED"));
		FriendsDbHelper.getInstance(getApplicationContext()).closeAndRelease();
		setUserMap(null);
	}
    /*--------------------聊天部分---------------------*/
    @Override
    public void onCreate() {
    	// appContext and instance are set before super.onCreate and before the process-name check,
    	// so they exist even in a process that skips the rest.
    	appContext=getApplicationContext();
        instance = this;
        super.onCreate();
        
		String processName = getProcessName(android.os.Process
				.myPid());
		// Without a process name the rest is skipped. preferences and lockManager then stay null in
		// this process.
		if (processName == null || processName.equals("")) {
			// 未找到当前进程名时不做初始化
			return;
		}
        preferences = AppSettings.getInstance(appContext);
        lockManager = new LockManager(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        Log.d("EMChat Demo", "initialize EMChat SDK");
        AppUtils.log("xiaoming--->initialize EMChat SDK");
        EMChat.getInstance().init(getApplicationContext());

        EMChat.getInstance().setDebugMode(true);

        EMChatOptions mChatOptions = EMChatManager.getInstance().getChatOptions();
        mChatOptions.setAcceptInvitationAlways(false);
        mChatOptions.setNotificationEnable(false);
		mChatOptions.setNoticeBySound(false);
		mChatOptions.setNoticedByVibrate(false);
		mChatOptions.setShowNotificationInBackgroud(false);
        mChatOptions.setUseSpeaker(NotifySettings.getInstance(getApplicationContext()).isSpeakerOn());
    }
    

}
