/*
 * Builds the calendar home screen once in onCreate and returns that same view tree from every
 * onCreateView call. The fields year, month and day hold today's date, and the cycle text, symptom
 * query, weather load and sign lookup all read them, so initDate must run before those steps.
 * registerReceivers must run before loadLocation because it sets preferences. Most loading runs on
 * worker threads that are given this fragment, but the ad list is fetched and inflated
 * synchronously. Taps open other screens, and the public static pending flags, set outside this
 * class, choose what onResume reloads.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.bean.AdDex15Bean;
import cn.ralvitor.ecalendar.bean.AdDex15ListBean;
import cn.ralvitor.ecalendar.bean.AstroBean;
import cn.ralvitor.ecalendar.bean.MeiliDailyBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.LocationCallback;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.net.AdDexListParser;
import cn.ralvitor.ecalendar.settings.AppsAndGameActivity;
import cn.ralvitor.ecalendar.tools.astro.AstroActivity;
import cn.ralvitor.ecalendar.tools.keepaccounts.MyKeepAccountActivity;
import cn.ralvitor.ecalendar.tools.health.HealthRecordActivity;
import cn.ralvitor.ecalendar.tools.meili.AddHealthActivity;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndNoticeListActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.fenvilix.sdk.PeacockManager;

import com.stats.agent.Analytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历主页首页<br>
 * <br>
 * 功能详细描述:1.月经记录
 *            2.日记
 *            3.记账
 *            4.运势
 *            5.天气
 * <br>
 */
public class CalendarHomeFragment extends Fragment implements View.OnClickListener {

   
    /**
     * Inflated only once, in initViews; onCreateView hands back this same instance each time.
     */
    private View rootView;
    /** 健康记录总布局 */
    private LinearLayout calendarLayout;

    /** 日历按钮 */
    private Button calendarButton;

    /** 健康统计 */
    private LinearLayout statsLayout;

    /** 日记 */
    private LinearLayout noteLayout;

    /** 账本 */
    private LinearLayout accountLayout;

    /** 活动 */
    private LinearLayout activityLayout;

    /** app应用和游戏 */
    private LinearLayout appsLayout;

    /** 美丰购总布局 */
    private LinearLayout mallLayout;

    /** 占星总布局 */
    private LinearLayout astroLayout;

    /** 天气预报总布局 */
    private LinearLayout weatherLayout;

    /** 美丽总布局 */
    LinearLayout meiliLayout;

    /** 美丽左侧图文 */
    RelativeLayout meiliItemLeft;

    /** 美丽右侧图文 */
    RelativeLayout meiliItemRight;

    /** 记录 */
    private ImageView healthImage;

    /** 美丽图片 */
    ETNetworkImageView meiliImageLeft, meiliImageRight;

    /** 日记文字 */
    BaseTextView noteTextView;

    /** 记账文字 */
    BaseTextView keepAccountTextView;

    /** 活动文字 */
    BaseTextView activityTextView;

    /** 占星文字 */
    BaseTextView astroTextView;

    /** 天气文字 */
    BaseTextView weatherTextView;

    /** 美丽左侧标题,右侧标题 */
    BaseTextView meiliTitleLeft, meiliTitleRight;

    JSONObject cachedJson = null;

    /** 常驻城市对应的key */
    String cityKey = "";

    /** 常驻城市名称 */
    String cityName = "";

    /** 身体症状 */
    String symptomText = "";

    /** 星座 */
    AstroBean astroBean = new AstroBean();

    /**
     * Today as yyyyMMdd, written by refreshAdCategory just before it is passed to loadWeatherInfo.
     */
    private String todayDate = "";

    /**
     * Replaced only when loadAdData gets a non-empty string, so an empty fetch keeps the previous
     * parse; showAdViews reads its list size.
     */
    private AdDex15ListBean adListBean = null;

    /**
     * Cleared and refilled by loadAdData; showAdViews shows the entries only when this list is
     * non-empty.
     */
    ArrayList<AdDex15Bean> adList = new ArrayList<>();

    private String adJson = "";

    /** 美丽日记 */
    ArrayList<MeiliDailyBean> meiliDailyList;

    /**
     * The item that a tap on either meili tile acts on; while it is null, onClick ignores those
     * taps.
     */
    MeiliDailyBean currentMeiliItem;

    /**
     * Both are loaded in initViews from the scrollup_in and scrollup_out resources.
     */
    Animation slideInAnim, slideOutAnim;

    Context context;

    AppSettings preferences;

    ApplicationManager appManager;

    /** 日期文本 */
    private BaseTextView dateTextView;

    /** 周期提示文本 */
    private BaseTextView lunarTextView;

    // 年月日
    int year, month, day;

    // 数据库管理
    CalendarDatabase dbManager;

    // 周期数据
    int[] almanacData;

    String[] tabNames; // 标签名称

    /**
     * Starts at -1, so the first automatic refreshAdCategory finds a different computed index and
     * starts a load.
     */
    int selectedIndex = -1; // 星座索引

    int bannerIndex = 0;

    // 广播接收器
    private CalendarBroadcastReceiver weatherUpdateReceiver;

    // ScrollView
    private ScrollView scrollView;
    
    
    //广告

    private AdDexListParser adParser;
    
    private LinearLayout adContainer;
    
    private LinearLayout adHeader;
   
    /**
     * Sized from adListBean's list in showAdViews, one inflated row per entry.
     */
    private View adViews[];
    /**
     * onResume时待刷新的标记
     */
    public static boolean pendingAdRefresh = false;
    public static boolean pendingNoteRefresh = false;
    public static boolean pendingAlmanacRefresh = false;
    /**
     * onResume checks pendingFullRefresh first; when it is set, the other three flags are not read
     * or cleared in that call.
     */
    public static boolean pendingFullRefresh = false;

    /**
     * onResume posts rotateRunnable on this handler and onPause removes it.
     */
    Handler handler = new WeatherMessageHandler(this);

    private String[] categoryNames; // 星座列表

    PeacockManager peacockManager;

    /**
     * Posted with a 6000 ms delay in onResume, and only when the meili list holds more than one
     * item.
     */
    Runnable rotateRunnable = new MeiliFlipRunnable(this);

    /**
     * Passed to LocationHelper by loadLocation when no cached city key or name exists.
     */
    LocationCallback locationListener = new WeatherUpdateListener(this);

    /**
     * Wraps text in a font tag for Html.fromHtml, e.g. "5" becomes <font color=#ff667a>5</font>;
     * an empty string yields an empty tag.
     */
    private String highlightText(String text) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<font color=#ff667a>");
        buffer.append(text);
        buffer.append("</font>");
        return buffer.toString();
    }

    /**
     * Maps almanacData[0] (phase) and almanacData[2] (day count) to an icon number. Phase 1 rises
     * with the count (day 3 gives 2, day 5 gives 3, day 7 gives 4), phase 3 gives 6 up to day 4
     * and 8 after that, phase 2 gives 7, and phase 0 or any other value gives 1. almanacData must
     * be non-null, because refreshAlmanac can leave it null.
     */
    final int getAlmanacIconType() {
        int type = almanacData[0];
        int day = almanacData[2];
        int iconType = 1;

        switch (type) {
            case 0:
                iconType = 1;
                break;
            case 1:
                if (day <= 2) {
                    iconType = 1;
                } else if (day <= 4) {
                    iconType = 2;
                } else if (day <= 6) {
                    iconType = 3;
                } else {
                    iconType = 4;
                }
                break;
            case 2:
                iconType = 7;
                break;
            case 3:
                if (day <= 4) {
                    iconType = 6;
                } else {
                    iconType = 8;
                }
                break;
            default:
                break;
        }

        return iconType;
    }

    /**
     * Starts WeatherLoadThread for the given date and returns at once, without waiting for the
     * result.
     */
    private void loadWeatherForDate(int year, int month, int day) {
        Thread thread = new WeatherLoadThread(this, year, month, day);
        thread.start();
    }

    /**
     * Returns null when the date has no entry in weatherList or when anything throws. Otherwise
     * "w" holds the day type for hours 7 to 17 and the night type for any other hour: hour 6 and
     * hour 18 both use nighttype. "city" is added only when an entry is found.
     */
    final JSONObject buildWeatherJson(WeathersBean weathers, String city, int year, int month, int day,
            int hour) {
        JSONObject json = null;

        try {
            int index = weathers.getWeatherDatePosition(year, month, day);
            if (index >= 0 && index < weathers.weatherList.size()) {
                WeatherBean weatherBean = weathers.weatherList.get(index);
                if (6 < hour && hour < 18) {
                    json = new JSONObject();
                    json.put("w", weatherBean.daytype);
                } else {
                    json = new JSONObject();
                    json.put("w", weatherBean.nighttype);
                }

                json.put("city", city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Joins each element's "type" with commas, e.g. [{"type":3},{"type":5}] gives "3,5". Empty
     * input, or any element without an int "type", returns "".
     */
    final String joinTypes(String typesStr) {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);

        if (TextUtils.isEmpty(typesStr)) {
            return "";
        }

        try {
            JSONArray array = new JSONArray(typesStr);
            int len = array.length();

            for (int i = 0; i < len; i++) {
                int type = array.getJSONObject(i).getInt("type");
                buffer.append("" + type);

                if (i != len - 1) {
                    buffer.append(",");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return buffer.toString();
    }

    /**
     * Returns the first matching position and falls back to 0 when nothing matches, so an unknown
     * name maps to the first category.
     */
    private int indexOfCategory(String category) {
        int index = 0;

        for (int i = 0; i < categoryNames.length; i++) {
            if (TextUtils.equals(category, categoryNames[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 更新美丽记录
     * 
     * @param pageNo
     */
    private void loadMeiliList(int pageNo) {
        // Starts MeiliDailyLoadThread for the given page and returns at once.
        Thread thread = new MeiliDailyLoadThread(this, pageNo);
        thread.start();
    }

    private void initViews() {
        // Uses getActivity(), so this must run after the fragment is attached; onCreate calls it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.home_calendar_container, null);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);
        // Turns off the fading edge on the scroll view.
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setFadingEdgeLength(0);

        healthImage = (ImageView) rootView.findViewById(R.id.iv_jilu);
        healthImage.setOnClickListener(this);
        calendarLayout = (LinearLayout) rootView.findViewById(R.id.ll_rl);
        calendarLayout.setOnClickListener(this);

        dateTextView = (BaseTextView) rootView.findViewById(R.id.tv_date);
        lunarTextView = (BaseTextView) rootView.findViewById(R.id.tv_lunar);

        statsLayout = (LinearLayout) rootView.findViewById(R.id.ll_street_photo);
        statsLayout.setOnClickListener(this);

        dateTextView = (BaseTextView) rootView.findViewById(R.id.tv_date);
        lunarTextView = (BaseTextView) rootView.findViewById(R.id.tv_lunar);
        calendarButton = (Button) rootView.findViewById(R.id.btn_tohistory);
        calendarButton.setOnClickListener(this);

        meiliLayout = (LinearLayout) rootView.findViewById(R.id.ll_meili);

        meiliItemLeft = (RelativeLayout) rootView.findViewById(R.id.meili_left_rl);
        meiliImageLeft = (ETNetworkImageView) rootView.findViewById(R.id.meili_left_iv);
        meiliTitleLeft = (BaseTextView) rootView.findViewById(R.id.meili_left_title);
        meiliItemLeft.setOnClickListener(this);

        meiliItemRight = (RelativeLayout) rootView.findViewById(R.id.meili_right_rl);
        meiliImageRight = (ETNetworkImageView) rootView.findViewById(R.id.meili_right_iv);
        meiliTitleRight = (BaseTextView) rootView.findViewById(R.id.meili_right_title);
        meiliItemRight.setOnClickListener(this);

        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scrollup_in);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scrollup_out);

        noteLayout = (LinearLayout) rootView.findViewById(R.id.ll_rj);
        noteLayout.setOnClickListener(this);
        noteTextView = (BaseTextView) rootView.findViewById(R.id.tv_rj);

        accountLayout = (LinearLayout) rootView.findViewById(R.id.ll_jz);
        accountLayout.setOnClickListener(this);
        keepAccountTextView = (BaseTextView) rootView.findViewById(R.id.tv_jz);

        activityLayout = (LinearLayout) rootView.findViewById(R.id.ll_hd);
        activityLayout.setOnClickListener(this);
        activityTextView = (BaseTextView) rootView.findViewById(R.id.tv_hd);

        appsLayout = (LinearLayout) rootView.findViewById(R.id.ll_app_and_game);
        appsLayout.setOnClickListener(this);

        mallLayout = (LinearLayout) rootView.findViewById(R.id.ll_meifenggou);
        mallLayout.setOnClickListener(this);

        astroLayout = (LinearLayout) rootView.findViewById(R.id.ll_astro);
        astroLayout.setOnClickListener(this);
        astroTextView = (BaseTextView) rootView.findViewById(R.id.tv_astro);

        weatherLayout = (LinearLayout) rootView.findViewById(R.id.ll_weather);
        weatherLayout.setOnClickListener(this);
        weatherTextView = (BaseTextView) rootView.findViewById(R.id.tv_weather);

        // adContainer and adHeader are both hidden or both shown by showAdViews.
        adContainer = (LinearLayout) rootView.findViewById(R.id.ll_ad_container);
        
        adHeader =(LinearLayout) rootView.findViewById(R.id.ll_ad_header);
    }

    /**
     * Calendar.MONTH counts from 0, so the +1 stores month as 1 to 12; for example, 2 (March)
     * becomes 3.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * One receiver instance is registered for six actions, and onDestroy's single
     * unregisterReceiver removes all of them. This method also sets preferences, which
     * loadLocation reads right after.
     */
    private void registerReceivers() {

        preferences = AppSettings.getInstance(getActivity());
        appManager = ApplicationManager.getInstance();

        weatherUpdateReceiver = new CalendarBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(
                "cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");

        getActivity().registerReceiver(weatherUpdateReceiver, filter);

        IntentFilter noteChangeFilter = new IntentFilter("CN_ETOUCH_NOTE_CHANGED");
        getActivity().registerReceiver(weatherUpdateReceiver, noteChangeFilter);

        // 记账数据改变
        IntentFilter accountChangeFilter = new IntentFilter("CN_ETOUCH_balance_CHANGED");
        getActivity().registerReceiver(weatherUpdateReceiver, accountChangeFilter);

        // 任务提醒
        IntentFilter noticeChangedFilter = new IntentFilter("CN_ETOUCH_NOTICE_CHANGED");
        getActivity().registerReceiver(weatherUpdateReceiver, noticeChangedFilter);

        // 活动通知
        IntentFilter taskChangedFilter = new IntentFilter("CN_ETOUCH_TASK_CHANGED");
        getActivity().registerReceiver(weatherUpdateReceiver, taskChangedFilter);

        // 记录改变
        IntentFilter healthChangeFilter = new IntentFilter("CN_ETOUCH_HEALTH_CHANGED");
        getActivity().registerReceiver(weatherUpdateReceiver, healthChangeFilter);

    }

    /**
     * 加载缓存的用户位置信息
     */
    private void loadLocation() {
        // If the key or the name is empty, a location request is started and the callback handles
        // the result; otherwise weather for today is loaded at once.
        cityKey = preferences.getCityKey();
        cityName = preferences.getCityName();

        if (TextUtils.isEmpty(cityKey) || TextUtils.isEmpty(cityName)) {
            AppUtils.log("debug no cityKey or cityName, location positioning....");
            LocationHelper.getInstance(getActivity()).requestLocation(locationListener);
        } else {
            loadWeatherForDate(year, month, day);
        }
    }

    /**
     * 读取当天症状记录并加载美丽列表
     */
    private void loadNotes() {
        queryNoteSymptoms();
        loadMeiliList(1);
    }

    /**
     * 查询当天的症状记录
     */
    private void queryNoteSymptoms() {
        // Passes -1 as the first argument and today's year, month and day. Column 5 holds the
        // record type; only type 6 is read, and column 25 is parsed as JSON for "Symptom".
        Cursor healthCursor = CalendarDatabase.getInstance(getActivity()).getHealthyByDate(-1, year,
                month, day);
        if (healthCursor != null) {
            if (healthCursor.getCount() > 0) {
                // If several type-6 rows exist, the last one wins; if none exists, symptomText
                // keeps its earlier value.
                while (healthCursor.moveToNext()) {
                    int type = healthCursor.getInt(5);
                    switch (type) {
                        case 6: {
                            try {
                                String symptomStr = healthCursor.getString(25);
                                JSONObject jsonObject = new JSONObject(symptomStr);
                                symptomText = jsonObject.optString("Symptom");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                    }
                }
            }
            // Closed once any rows are read, on every non-null cursor.
            healthCursor.close();
        }
    }

    /**
     * 加载全部数据
     */
    void loadAllData() {
        // Reads context, which onCreate sets, so this cannot run before onCreate.
        dbManager = CalendarDatabase.getInstance(context);
        loadEvents();
        loadDaily();
        loadSymptoms();
    }

    /**
     * Each of these three loaders starts its own thread. Nothing orders or joins them, so their
     * results can arrive in any order.
     */
    final void loadEvents() {
        Thread thread = new StatsLoadThread(this);
        thread.start();
    }

    final void loadDaily() {
        Thread thread = new SumLoadThread(this);
        thread.start();
    }

    final void loadSymptoms() {
        Thread thread = new BalanceLoadThread(this);
        thread.start();
    }

    /**
     * 刷新月经数据
     */
    public void refreshAlmanac() {
        // Calls loadPeriods before reading the status for today. When almanacData is null, the
        // title and middle value stay empty and only the day suffix shows.
        PeriodCycleManager.getInstance(getActivity()).loadPeriods();
        almanacData = PeriodCycleManager.getInstance(getActivity()).getCycleStatus(year, month, day);

        String dateTitle = "";
        String dateValueOne = "";
        String dateValueTwo = "";
        String dateValueThree = context.getString(R.string.day);
        if (almanacData != null) {
            dateValueOne = context.getString(R.string.next_almanac_title_initial);
            if (almanacData[0] == 0) {
                dateTitle = getResources().getString(R.string.notting);
                dateValueTwo = "" + almanacData[2];
                dateValueThree = context.getString(R.string.day);
            } else if (almanacData[0] == 1) {
                // In phase 1, almanacData[3] == 0 shows the running day count. Any other value
                // shows a countdown built from almanacData[1]: 1 gives the "tomorrow" text with no
                // number, and for example 5 shows 4 followed by the day suffix.
                if (almanacData[3] == 0) {
                    dateTitle = getResources().getString(R.string.isperiod);
                    dateValueTwo = "" + almanacData[2];
                    dateValueThree = context.getString(R.string.day);

                } else {
                    dateTitle = getResources().getString(R.string.ended);
                    if (almanacData[1] == 1) {
                        dateValueOne = context.getString(R.string.next_almanac_title)
                                + context.getString(R.string.tomorrow);
                        dateValueTwo = "";
                        dateValueThree = "";
                    } else {
                        dateValueOne = context.getString(R.string.next_almanac_title_normal);
                        dateValueTwo = "" + (almanacData[1] - 1);
                        dateValueThree = context.getString(R.string.day);
                    }
                }
            } else if (almanacData[0] == 2) {
                dateTitle = getResources().getString(R.string.safetime);
                dateValueTwo = "" + almanacData[2];
                dateValueThree = context.getString(R.string.day);
            } else if (almanacData[0] == 3) {
                dateTitle = getResources().getString(R.string.ovulation);
                dateValueTwo = "" + almanacData[2];
                dateValueThree = context.getString(R.string.day);

            }
        }

        StringBuilder dateStrBuilder = new StringBuilder();
        // Gives year-month-day without zero padding, then four spaces, then the highlighted title;
        // both lines are rendered through Html.fromHtml.
        dateStrBuilder.append(year).append("-").append(month).append("-").append(day).append("    ")
                .append(highlightText(dateTitle));
        dateTextView.setText(Html.fromHtml(dateStrBuilder.toString()));

        StringBuilder monthStrBuilder = new StringBuilder();
        monthStrBuilder.append(dateValueOne).append(highlightText(dateValueTwo)).append(dateValueThree);

        lunarTextView.setText(Html.fromHtml(monthStrBuilder.toString()));
    }

    /**
     * Starts ConstellationLoadThread with the given context, date string and type, and does not
     * wait for it.
     */
    public void loadWeatherInfo(Context context, String date, String type) {
        Thread loadInfo = new ConstellationLoadThread(this, context, date, type);
        loadInfo.start();
    }

    /**
     * 按当天的星座加载数据
     */
    public void refreshAdCategory() {
        // SimpleDateFormat uses the default locale and the current time, not the stored year,
        // month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        todayDate = sdf.format(Calendar.getInstance().getTime());
        String userSelected = EcalendarPrefs.create(getActivity()).getBootHoroscope();
        // With no saved choice, the index comes from month and day, and a load starts only when
        // that index differs from the last one. A saved choice loads every time, even if it is
        // unchanged.
        if (TextUtils.isEmpty(userSelected)) {
            int index = AppUtils.getAstroIndex(month, day);
            if (index != selectedIndex) {
                selectedIndex = index;
                loadWeatherInfo(context, todayDate, categoryNames[selectedIndex]);
            }
        } else {
            selectedIndex = indexOfCategory(userSelected);
            loadWeatherInfo(context, todayDate, userSelected);
        }
    }

    /**
     * Runs the same three refresh steps that onCreate runs after loadLocation.
     */
    public void reloadAll() {
        refreshAlmanac();
        loadNotes();
        loadAllData();
    }

    /**
     * synchronized, so two callers cannot clear and refill adList at the same time. peacockManager
     * is created here only if it is still null.
     */
    public synchronized void loadAdData() {
        adList.clear();
        if (peacockManager == null) {
            peacockManager = PeacockManager.a(context.getApplicationContext(), CachePaths.exitPageDir);
        }
        adJson = peacockManager.a(15, "");
        if (!TextUtils.isEmpty(adJson)) {
            // Runs only on a non-empty string; otherwise adListBean keeps whatever it held before.
            adListBean = adParser.parseAdDexList(adJson);
        }
        if (adListBean!=null && adListBean.adDex15List.size() > 0) {
            adList.addAll(adListBean.adDex15List);
        }
    }
    
    /**
     * Needs the views from initViews and the list from loadAdData, and must run on the UI thread
     * because it changes views. It removes the old rows first, so repeated calls do not stack
     * rows.
     */
    public void showAdViews () {
    	adContainer.removeAllViews();
    	if (adList.size() > 0) {
			adHeader.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.VISIBLE);
	    	AdDex15Bean adTemp = new AdDex15Bean();
	    	// Loops over adListBean's list but reads from adList; loadAdData copies every entry of
	    	// the first into the second, so the sizes match after a successful load.
	    	int length = adListBean.adDex15List.size();
	    	adViews = new View[length];
	    	for (int i = 0; i < length; i++) {
	    		adViews[i] = LayoutInflater.from(context).inflate(R.layout.ad_item_layout, null);
	    		BaseTextView title = (BaseTextView) adViews[i].findViewById(R.id.tv_title);
	    		BaseTextView desc = (BaseTextView) adViews[i].findViewById(R.id.tv_desc);
	    		ETNetworkImageView icon = (ETNetworkImageView) adViews[i].findViewById(R.id.iv_icon);
	    		adTemp = adList.get(i);
	    		icon.setImageUrl(adTemp.iconUrl, -1);
	    		title.setText(adTemp.title);
	    		desc.setText(adTemp.desc);
	    		adContainer.addView(adViews[i]);
	    		// Each row gets its own listener that carries the row's position.
	    		adViews[i].setOnClickListener(new AdItemClickListener(this, i));
			}
		}else {
			adContainer.setVisibility(View.GONE);
			adHeader.setVisibility(View.GONE);
		}
    }

    @Override
    public void onClick(View view) {
        // Most screens open with startActivityForResult, and request codes 0 to 6 tell them apart;
        // the apps and mall screens use plain startActivity.
        if (view == calendarLayout || view == calendarButton) {
            // 日历记录
            Analytics.onEvent(getActivity(), "baoxiang", "rili_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), EcalendarHealthActivity.class);
            startActivityForResult(jumpintent, 0);
        } else if (view == healthImage) {
            // 添加健康记录
            Analytics.onEvent(getActivity(), "baoxiang", "meiniu_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), AddHealthActivity.class);
            startActivityForResult(jumpintent, 0);
        } else if (view == statsLayout) {
            // 调用健康统计
            Analytics.onEvent(getActivity(), "baoxiang", "tongji_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), HealthRecordActivity.class);
            startActivityForResult(jumpintent, 6);
        } else if (view == noteLayout) {
            // 调用日记
            Analytics.onEvent(getActivity(), "baoxiang", "riji_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), NoteBookActivity.class);
            startActivityForResult(jumpintent, 1);
        } else if (view == accountLayout) {
            // 调用记账
            Analytics.onEvent(getActivity(), "baoxiang", "zhangdan_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), MyKeepAccountActivity.class);
            startActivityForResult(jumpintent, 2);
        } else if (view == activityLayout) {
            // 调用活动
            Analytics.onEvent(getActivity(), "baoxiang", "huodong_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), TaskAndNoticeListActivity.class);
            startActivityForResult(jumpintent, 3);
        } else if (view == astroLayout) {
            // 调用占星
            Analytics.onEvent(getActivity(), "baoxiang", "xingzuo_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), AstroActivity.class);
            startActivityForResult(jumpintent, 4);
        } else if (view == weatherLayout) {
            // 调用天气
            Analytics.onEvent(getActivity(), "baoxiang", "tianqi_" + AppUtils.getStatsLabel(getActivity()));
            Intent jumpintent = new Intent(getActivity(), WeatherMainActivity.class);
            startActivityForResult(jumpintent, 5);
        } else if (view == meiliItemLeft || meiliItemRight == view) {
            // 美丽日记
            if (null != currentMeiliItem) {
            	Analytics.onEvent(getActivity(), "baoxiang", "lunbo_" + AppUtils.getStatsLabel(getActivity()));
            	try {
            		final String type = currentMeiliItem.type;
                    final String target = currentMeiliItem.target;
                    if (!TextUtils.isEmpty(target)) {
                    	// The target is decoded before it is parsed, so query values such as id
                    	// come from the decoded form, while URL and http targets are passed on as
                    	// raw strings.
                    	Uri uri = Uri.parse(Uri.decode(target));
                    	if (target.startsWith("meili://health_single")) {
                    		if ("PHOTO".equals(type) || "VOTE".equals(type) || 
									"AUDIO".equals(type) || "VIDEO".equals(type)) {
								String id = uri.getQueryParameter("id");
								if (!TextUtils.isEmpty(id)) {
									Intent meiliDetail = new Intent(context, ThreadMediaDetailActivity.class);
									meiliDetail.putExtra("id", id);
									meiliDetail.putExtra("isFromIndex", true);
									context.startActivity(meiliDetail);
								}
								
							} else if ("RTEXT".equals(type) || "SYMPTOMS".equals(type)) {
								String id = uri.getQueryParameter("id");
								if (!TextUtils.isEmpty(id)) {
									Intent meiliDetail = new Intent(context, ThreadMediaDetailActivity.class);
									meiliDetail.putExtra("id", id);
									meiliDetail.putExtra("title", currentMeiliItem.title);
									context.startActivity(meiliDetail);
								}
							} else if ("URL".equals(type)) {
								Intent webView = new Intent(context, WebViewActivity.class);
								webView.putExtra("webTitle", currentMeiliItem.title);
								webView.putExtra("webUrl", target);
								context.startActivity(webView);

							}
                    		
						}else if (target.startsWith("http")) {
							Intent webView = new Intent(context, WebViewActivity.class);
							webView.putExtra("webTitle", currentMeiliItem.title);
							webView.putExtra("webUrl", target);
							context.startActivity(webView);
						}
                    	
					}

                } catch (Exception e) {
                    // Any failure while parsing or launching is printed, and the tap is then
                    // dropped.
                    e.printStackTrace();
                }
            }
        } else if (view == appsLayout) {
            // Apps和游戏
            Intent jumpintent = new Intent(getActivity(), AppsAndGameActivity.class);
            startActivity(jumpintent);
        } else if (view == mallLayout) {
            Analytics.onEvent(getActivity(), "baoxiang", "meifengou_" + AppUtils.getStatsLabel(getActivity()));
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            // The URL comes from stored preferences, not from a constant.
            i.putExtra("webUrl", EcalendarPrefs.create(getActivity()).getMeiFenGou());
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the ad manager, the parser, and later loaders all use context.
        context = getActivity();

        tabNames = getResources().getStringArray(R.array.astro_names);
        categoryNames = getResources().getStringArray(R.array.category_names);
        peacockManager = PeacockManager.a(context.getApplicationContext(), CachePaths.exitPageDir);
        adParser = new AdDexListParser(context.getApplicationContext());
        // loadAdData must come before showAdViews for the list, and initViews must come before it
        // for the containers.
        loadAdData();
        initViews();
        showAdViews();
        // initDate runs before registerReceivers, loadLocation and the refresh steps, all of which
        // use the date fields or preferences.
        initDate();
        registerReceivers();
        loadLocation();

        refreshAlmanac();
        loadNotes();
        loadAllData();

        refreshAdCategory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so rootView is detached from the old container before
        // it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null only if onCreate stopped before registerReceivers ran.
        if (weatherUpdateReceiver != null) {
            getActivity().unregisterReceiver(weatherUpdateReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the meili rotation while the fragment is not in the foreground; onResume posts it
        // again.
        handler.removeCallbacks(rotateRunnable);
        handler.removeCallbacks(rotateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation starts only when there is more than one item to switch between.
        if (meiliDailyList != null && meiliDailyList.size() > 1) {
            handler.postDelayed(rotateRunnable, 6000);
        }
        
        if (pendingFullRefresh) {
			pendingFullRefresh = false;
			// clear() is called before refreshAlmanac, which then runs loadPeriods again.
			PeriodCycleManager.getInstance(context).clear();
			refreshAlmanac();
			loadNotes();
			loadAllData();
		}else {
			
			if (pendingAdRefresh) {
				pendingAdRefresh = false;
				refreshAdCategory();
			}
			
			if (pendingAlmanacRefresh) {
				pendingAlmanacRefresh = false;
				PeriodCycleManager.getInstance(context).clear();
				refreshAlmanac();
			}
			
			if (pendingNoteRefresh) {
				pendingNoteRefresh = false;
				loadNotes();
			}
			
		}
        
    }

}
