/*
 * Task list screen. Building it captures today's Gregorian and lunar date, inflates the list
 * layout and starts a LoadTask. The loader thread fills each bean's next occurrence and sorts the
 * list through setUsedBean. ListHandler then splits the list into upcomingList and pastList on the
 * UI thread for TaskListAdapter to show. Swipe buttons, the handle row's buttons and the confirm
 * dialogs call back here for sharing and deleting, and deleteTask serves both single and bulk
 * deletes. The constructor must run on a thread with a Looper, because the handler field binds to
 * it.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.notice.NoticeLightComparator;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListView extends LinearLayout implements View.OnClickListener {
	Activity activity;
	TaskListAdapter adapter;
	ImageButton showPastButton;
	ImageButton deleteAllButton;
	MyListView listView;
	/**
	 * Cleared by ListHandler once a non-null load result is bound.
	 */
	boolean loading;
	ArrayList<EcalendarNoticeLightBean> allList;
	private AppSettings settings;

	CnNongLiManager nongliManager = new CnNongLiManager();

	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private boolean todayLeapMonth = false;

	/**
	 * Today's Gregorian and lunar date, captured once in the constructor; setUsedBean computes
	 * next occurrences from these.
	 */
	int gregYear = 0;
	int gregMonth = 0;
	int gregDay = 0;
	int lunarYear = 0;
	int lunarMonth = 0;
	int lunarDate = 0;

	int currentHours = 0;
	int currentMinutes = 0;
	int tempIndex = 0;

	CalendarDataLoader noticeLoader = new CalendarDataLoader();

	/**
	 * Shared by reference with the adapter. ListHandler refills both lists on each load, and the
	 * delete handlers remove items from them.
	 */
	ArrayList<EcalendarNoticeLightBean> pastList = new ArrayList<EcalendarNoticeLightBean>();
	ArrayList<EcalendarNoticeLightBean> upcomingList = new ArrayList<EcalendarNoticeLightBean>();
	Handler handler = new ListHandler(this);
	/**
	 * When false, the adapter hides the second list; the handle row's show-past button toggles it.
	 */
	boolean showPast = true;

	private View rootView;
	private View emptyView;

	private EcalendarTableTaskAndMeetingBean shareBean;
	private boolean pendingRefresh = false;

	LayoutInflater inflater;
	public TaskListView(Activity context) {
		super(context);
		activity = context;
		inflater = LayoutInflater.from(activity);
		// getTodayInfo and initViews run before loadData, so the date fields and
		// listView/emptyView are set before the loader or its message 3 reads them.
		getTodayInfo();
		allList = new ArrayList<EcalendarNoticeLightBean>();

		rootView = activity.getLayoutInflater().inflate(R.layout.list_view, null);
		initViews();
		loadData();
		AppUtils.log("i", "TaskListView", "活动列表init()");
		addView(rootView,new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private String formatLunarDate(boolean isNormal, int y, int m, int d,
			boolean isNextLeapMoth) {
		// Lunar day 31 is clamped to 30 before lunarDate is indexed. m and d must be at least 1,
		// since both tables are read at the value minus 1.
		int lastDate = d;
		if (!isNormal && d == 31) {
			lastDate = 30;
		}
		StringBuilder b = new StringBuilder();
		// Gregorian output joins the year, month and day numbers with unit strings. Lunar output
		// uses the name tables with an optional leap prefix; for example, lunar m=1, d=31 reads
		// lunarMonth[0] and lunarDate[29].
		b.append(y).append(activity.getString(R.string.year)).append(isNormal ? (m + activity.getString(R.string.month)) : ((isNextLeapMoth ? getResources().getString(R.string.leap):"")+ CnNongLiManager.lunarMonth[m - 1])).append(isNormal ? (d + activity.getString(R.string.date_unit)) : CnNongLiManager.lunarDate[lastDate - 1]);

		return b.toString();

	}

	void share(EcalendarNoticeLightBean noticeBean){
		if(shareBean == null){
			shareBean = new EcalendarTableTaskAndMeetingBean();
		}
		// The sid, title, address and contacts used for sharing come from the full task, loaded by
		// id into the reused shareBean.
		AppUtils.loadTaskBean(shareBean, noticeBean.id);
		ShareDialog dialog = new ShareDialog(activity);
		dialog.setShareContent(!TextUtils.isEmpty(shareBean.sid)?shareBean.sid:"", getShareContent(), "", "");
		dialog.show();
	}

	/**
	 * Fills the bean's next-occurrence fields from a Gregorian or lunar "today". The choice
	 * follows isNormal == 1. date[0] of calcNextOccurrence goes to jiangeDays, and date[1..3] go to
	 * year/month/day.
	 */
	private void computeNextOccurrence(EcalendarNoticeLightBean bean, int gregYear, int gregMonth, int gregDay,
			int lunarYear, int lunarMonth, int lunarDay, boolean todayLeapMonth, boolean isTomorrow){
		if(bean.isNormal == 1){
			int[] date = noticeLoader.calcNextOccurrence(
					true,
					gregYear,
					gregMonth,
					gregDay,
					false,
					bean.syear,
					bean.smonth,
					bean.sdate,
					bean.cycle,
					bean.cycleWeek);
			bean.jiangeDays = date[0];
			AppUtils.log("e", "TaskListView", "bean.jiangeDays->"+ bean.jiangeDays);
			bean.nextYear = date[1];
			bean.nextMonth = date[2];
			bean.nextDate = date[3];
			bean.nextHour = bean.shour;
			bean.nextMinute = bean.sminute;
		}else{
			int[] date = noticeLoader.calcNextOccurrence(
					false,
					lunarYear,
					lunarMonth,
					lunarDay,
					todayLeapMonth,
					bean.syear,
					bean.smonth,
					bean.sdate,
					bean.cycle,
					bean.cycleWeek);

			bean.jiangeDays = date[0];
			bean.nextYear = date[1];
			bean.nextMonth = date[2];
			bean.nextDate = date[3];
			bean.nextHour = bean.shour;
			bean.nextMinute = bean.sminute;
		}
		bean.catName = AppUtils.getSubCatName(activity, bean.sub_catId);
		bean.nextString = formatLunarDate(bean.isNormal == 1, bean.nextYear, bean.nextMonth,
				bean.nextDate, bean.isNextLeapMonth);
		// On the tomorrow pass, date[0] counts from tomorrow, so adding 1 re-bases it on today (1
		// becomes 2). Only items with cycle 0 get isMark2Tomorrow.
		if(isTomorrow){
			if(bean.cycle == 0){
				bean.isMark2Tomorrow = true;
			}else{
				bean.isMark2Tomorrow = false;
			}
			bean.jiangeDays += 1;
		}
	}

	/**
	 * Called on the UI thread for single deletes and on a worker thread for delete-all. Rows with
	 * an empty sid are removed; the others stay and are updated through updateFlagAndSyn with 7
	 * and 0.
	 */
	void deleteTask(EcalendarTableDataBean bean){
		CalendarDatabase db = CalendarDatabase.getInstance(activity);
		AppUtils.log("e", "TaskListView", "bean.sid->"+ bean.sid);
		if(TextUtils.isEmpty(bean.sid)){
			db.deleteTableDataById(bean.id);
		}else{
			db.updateFlagAndSyn(bean.id, 7, 0);
		}
	}

	/**
	 * position is the 0/1 list selector, passed on unchanged to the OK handler.
	 */
	final void confirmDelete(final EcalendarTableDataBean bean, final int position) {
		TwoButtonDialog confirmDialog2=new TwoButtonDialog(activity);
		confirmDialog2.setTitle(R.string.notice);
		confirmDialog2.setMessage(activity.getResources().getString(
				R.string.suredelete));
		confirmDialog2.setPositiveButton(R.string.btnOK, new DeleteTaskClickListener(this, position, bean));
		confirmDialog2.setNegativeButton(R.string.btnCancel, null);
		confirmDialog2.show();
	}

	void setEmptyState(boolean hasData){
		if(hasData){
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

    @SuppressWarnings("unused")
	private void initViews() {
        settings = AppSettings.getInstance(activity.getApplicationContext());
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);


        listView = ((MyListView) rootView.findViewById(R.id.listview));

        emptyView = rootView.findViewById(R.id.emptyLinear);
        // Tapping the empty view opens the add-task screen.
        emptyView.setOnClickListener(new AddTaskClickListener(this));
    }

    /**
     * Opened from the handle row's delete-all button; OK deletes every bean in pastList.
     */
    private void confirmDeleteAll(){
    	TwoButtonDialog dialog = new TwoButtonDialog(activity);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(R.string.delete_alltask);
		dialog.setPositiveButton(R.string.btnOK, new DeleteAllClickListener(this));
		dialog.setNegativeButton(R.string.btnCancel, null);
		dialog.show();
    }

	/**
	 * Builds the title, an optional address line and the contacts' names joined by full-width
	 * commas, then cuts the text to 80 characters plus "...". A 95-character text becomes 80
	 * characters, "..." and the final newline. Contacts without a name, or that fail to parse, are
	 * skipped.
	 */
	private String getShareContent(){
		StringBuffer content = new StringBuffer();
		content.append(shareBean.title).append("\n");
		if(shareBean.address != null && !"".equals(shareBean.address)){
			content.append("\n");
			content.append(getResources().getString(R.string.position)+"：").append(shareBean.address);
		}
		int contact_l = shareBean.contacts != null ? shareBean.contacts.length() : 0;
		if(shareBean.contacts != null && contact_l > 0){
			content.append("\n");
			content.append(getResources().getString(R.string.contacts)+"：");
			String contact;
			for (int i = 0; i < contact_l; i++) {
				try {
					JSONObject contactJson = shareBean.contacts.getJSONObject(i);
					if (contactJson.has("name")) {
						contact = contactJson.getString("name");
						content.append(contact).append("，");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Drops the comma after the last name. content is never empty here, since the title
			// line ends in a newline.
			if (content.charAt(content.length() - 1) == '，') {
				content.deleteCharAt(content.length() - 1);
			}
		}
		if(content.length() > 80){
			content = new StringBuffer(content.substring(0, 80));
			content.append("...");
		}
		content.append("\n");

		return content.toString();
	}

	private void getTodayInfo() {
		Date currentTime = new Date();
		// Date's getYear counts from 1900 and getMonth from 0, hence the offsets.
		gregYear = currentTime.getYear() + 1900;
		gregMonth = (currentTime.getMonth() + 1);
		gregDay = (currentTime.getDate());

		currentHours = currentTime.getHours();
		currentMinutes = currentTime.getMinutes();

		// Only l[0..2] and l[6] are read; l[6] equal to 1 sets todayLeapMonth.
		long[] l = nongliManager.calGongliToNongli(gregYear, gregMonth, gregDay);
		lunarYear = (int) l[0];
		lunarMonth = (int) l[1];
		lunarDate = (int) l[2];
		this.todayLeapMonth = (l[6] == 1);

	}

	public static int[] getTomorrowDate() {
		Calendar c = Calendar.getInstance();
		// add rolls over month and year ends, so the last day of a month gives day 1 of the next.
		c.add(Calendar.DATE, 1);
		int gregTomorrowY = c.get(Calendar.YEAR);
		int gregTomorrowM = c.get(Calendar.MONTH) + 1;
		int gregTomorrowD = c.get(Calendar.DAY_OF_MONTH);
		return new int[] { gregTomorrowY, gregTomorrowM, gregTomorrowD };
	}

	/**
	 * Runs on the LoadTask thread and changes the beans in place. If any computation throws, the
	 * method returns early: the list stays unsorted and later beans stay unfilled.
	 */
	final void setUsedBean(ArrayList<EcalendarNoticeLightBean> list) {
		Date now = new Date();
		int currentH = now.getHours();
		int currentM = now.getMinutes();
        try {
            for (EcalendarNoticeLightBean bean : list) {
                computeNextOccurrence(bean, gregYear, gregMonth, gregDay, lunarYear, lunarMonth, lunarDate, todayLeapMonth, false);
            }
        } catch (Exception e) {
            return;

        }

		NoticeLightComparator comparator = new NoticeLightComparator(-1);
		// Items due today whose time has already passed are recomputed from tomorrow
		for (EcalendarNoticeLightBean bean : list) {
			if(bean.jiangeDays == 0){
				// A time equal to the current minute counts as passed. At 14:30, an item at 14:30
				// is recomputed from tomorrow while one at 14:31 stays, which matches
				// ListHandler's split.
				if(bean.nextHour < currentH || (bean.nextHour == currentH && bean.nextMinute <= currentM)){
					int[] nextDay = getTomorrowDate();
					long[] tomorrowLunar = nongliManager.calGongliToNongli(
							nextDay[0], nextDay[1], nextDay[2]);
					computeNextOccurrence(bean, nextDay[0],
							nextDay[1], nextDay[2], (int) tomorrowLunar[0],
							(int) tomorrowLunar[1], (int) tomorrowLunar[2],
							(tomorrowLunar[6] == 1), true);
				}
			}
		}
		Collections.sort(list, comparator);
	}

	/**
	 * Each call starts a new LoadTask thread, and its result arrives as message 3.
	 */
	public void loadData() {
		new LoadTask(this).start();
	}

	@Override
	public void onClick(View v) {
		AppUtils.log("btn_isPastShow id---" + showPastButton.getId());
		AppUtils.log("onClick id---" + v.getId());
		// The ids come from the buttons of the most recently inflated handle row.
		if(v.getId() == showPastButton.getId()){
			// Flipping showPast changes the adapter's row count, and the notify rebuilds the list.
			showPast = !showPast;
			adapter.notifyDataSetChanged();
		}else if(v.getId() == deleteAllButton.getId()){
			AppUtils.log("e", "TaskListView", "btn_deleteall");
			confirmDeleteAll();
		}
	}
}
