/*
 * Drives a swipeable month calendar whose flow view holds previous, current and next pages. Months
 * are fetched through ApplicationManager.loadMonth, and the results reach listeners that fill the
 * matching page. Swipes, taps and long presses come back through the Day* listeners, which read
 * and write this controller's selected and today fields. setDate does nothing until initDate has
 * run, and when immediateLoad is false initDate runs 400 ms after construction. Months are 1-based
 * throughout.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CheckableListener;
import cn.ralvitor.ecalendar.common.IndexChangeListener;
import cn.ralvitor.ecalendar.common.MyDayMonthView;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.PageChangeListener;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthPagerController implements Cloneable {
	private Activity activity = null;
	AppSettings dataCache;
	private ApplicationManager appManager = null;
	private BaseTextView[] tv_popu_weeks = new BaseTextView[7];
	private View rootView;
	MyFlowView flowView;
	/**
	 * Today's date is read once, at construction; the month is 1-based (Calendar.MONTH + 1).
	 */
	int todayYear;
	int todayMonth;
	int todayDay;
	
	CalendarDateCallback dateCallback = null;

	/**
	 * The shown month and the chosen day. selectedDay 0 means no day was chosen; it then loads as
	 * today's day in today's month and as the 1st elsewhere.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	
	/**
	 * Set by initDate; until then setDate returns at once.
	 */
	private boolean initialized = false;
	private boolean loaded = false;
	/**
	 * When false, construction defers initDate and loadMonth skips the neighbouring months, and
	 * days are not reported from setDate or from a finished page load.
	 */
	boolean immediateLoad = false;

	/**
	 * These listeners hold this controller; the tap and long-press ones are shared by all three
	 * month pages.
	 */
	private CheckableListener flowListener = new DaySelectionListener(this);

	private IndexChangeListener dayClickListener = new DayClickListener(this);
	
	private PageChangeListener dayLongClickListener = new DayLongClickListener(this);

	public MonthPagerController(final Activity activity, boolean immediateLoad,CalendarDateCallback dataCallback,int selYear, int selMonth, int selDay) {
		this.activity = activity;
		this.dateCallback = dataCallback;
		dataCache = AppSettings.getInstance(this.activity);
		rootView = activity.getLayoutInflater().inflate(R.layout.calendar_month_view, null);
		tv_popu_weeks[0] = (BaseTextView) rootView.findViewById(R.id.s_tv);
		tv_popu_weeks[1] = (BaseTextView) rootView.findViewById(R.id.m_tv);
		tv_popu_weeks[2] = (BaseTextView) rootView.findViewById(R.id.t_tv);
		tv_popu_weeks[3] = (BaseTextView) rootView.findViewById(R.id.w_tv);
		tv_popu_weeks[4] = (BaseTextView) rootView.findViewById(R.id.th_tv);
		tv_popu_weeks[5] = (BaseTextView) rootView.findViewById(R.id.f_tv);
		tv_popu_weeks[6] = (BaseTextView) rootView.findViewById(R.id.s_tv2);
		// Needs dataCache, set above, to choose the first weekday.
		updateWeekLabels();
		flowView = (MyFlowView) rootView.findViewById(R.id.flowView);
		flowView.setMyFlowViewListener(flowListener);
		Calendar nowDate = Calendar.getInstance();
		todayYear = nowDate.get(Calendar.YEAR);
		todayMonth = nowDate.get(Calendar.MONTH) + 1;
		// Today is set before initDate, which falls back to it when the given date has a zero
		// part.
		todayDay = nowDate.get(Calendar.DAY_OF_MONTH);
		if (immediateLoad) {
			this.immediateLoad = true;
			initDate(selYear,selMonth,selDay);
		} else {
			this.immediateLoad = false;
		handler.postDelayed(new DelayedMonthLoader(this,selYear,selMonth,selDay), 400);
		}
	}
	
	
	/**
	 * Loads the month before (year, month) into the previous page through PreMonthDataListener.
	 * January wraps, e.g. (2024, 1) gives (2023, 12). If that year fails AppUtils.isYearSupported,
	 * a toast is shown and nothing loads.
	 */
	final void loadPreviousMonth(int year, int month) {
		int preMonth;
		int preYear;
		if (month == 1) {
			preMonth = 12;
			preYear = year - 1;
			if (!AppUtils.isYearSupported(preYear)) {
				Toast.makeText(activity, R.string.get_date_after_2037_yet, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			preYear = year;
			preMonth = month - 1;
		}
		// The application object is fetched on first use and then kept.
		if (appManager == null) {
			appManager = (ApplicationManager) activity.getApplication();
		}
		appManager.loadMonth(preYear, preMonth, new PreMonthDataListener(this), handler);
	}

	/**
	 * Gives the flow view three new month pages that share the tap and long-press listeners, then
	 * shows the given date, or today if any part of it is 0.
	 */
	final void initDate(int selYear,int selMonth,int selDay) {
		MyDayMonthView tempView = new MyDayMonthView(activity);
		tempView.setOnItemClickListemer(dayClickListener);
		tempView.setOnItemLongClickListemer(dayLongClickListener);
		
		MyDayMonthView tempView2 = new MyDayMonthView(activity);
		tempView2.setOnItemClickListemer(dayClickListener);
		tempView2.setOnItemLongClickListemer(dayLongClickListener);

		MyDayMonthView tempView3 = new MyDayMonthView(activity);
		tempView3.setOnItemClickListemer(dayClickListener);
		tempView3.setOnItemLongClickListemer(dayLongClickListener);
		
		flowView.setChildViews(tempView, tempView2,tempView3);
		
		// Must be set before setDate, which otherwise returns without loading.
		initialized = true;
		if (selYear != 0 && selMonth != 0 && selDay != 0) {
			setDate(selYear,selMonth,selDay,true);
		} else {
			setDate(todayYear,todayMonth,todayDay,true);
		}
	}

	/**
	 * Mirrors loadPreviousMonth for the next page: December wraps, e.g. (2024, 12) gives (2025,
	 * 1), and an unsupported year shows a toast instead.
	 */
	final void loadNextMonth(int year, int month) {
		int nextMonth;
		int nextYear;
		if (month == 12) {
			nextMonth = 1;
			nextYear = year + 1;
			if (!AppUtils.isYearSupported(nextYear)) {
				Toast.makeText(activity, R.string.get_date_after_2037_yet, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			nextYear = year;
			nextMonth = month + 1;
		}
		if (appManager == null) {
			appManager = (ApplicationManager) activity.getApplication();
		}
		appManager.loadMonth(nextYear, nextMonth, new NextMonthDataListener(this), handler);
	}

	/**
	 * Stores the selection and loads the month into the current page. NowMonthDataListener gets
	 * the day to report: with today 20 May 2024, (2024, 5, 0) gives 20 and (2024, 6, 0) gives 1,
	 * while selectedDay stays 0.
	 */
	private void loadMonth(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		int tempDay = day;
		if (tempDay == 0) {
			if (selectedYear == todayYear && selectedMonth == todayMonth) {
				tempDay = todayDay;
			} else {
				tempDay = 1;
			}
		}
		if (appManager == null) {
			appManager = (ApplicationManager) activity.getApplication();
		}
		appManager.loadMonth(selectedYear, selectedMonth, new NowMonthDataListener(this, tempDay), handler);
		if (immediateLoad) {
			loaded = true;
			// MonthHandler loads the neighbours later, reading selectedYear and selectedMonth as
			// they are at that time.
			handler.sendEmptyMessageDelayed(2, 400);
		} else {
			loaded = false;
		}
	}
	
	/**
	 * Shallow copy through Object.clone: the copy shares views, handler and listeners, and those
	 * listeners still point at the original. The class is Cloneable, so the catch is not reached
	 * in practice.
	 */
	@Override
	public Object clone()
	{
	    Object o=null;
	    try
	    {
	        o=(MonthPagerController)super.clone();
	    }
	    catch(CloneNotSupportedException e)
	    {
	        e.printStackTrace();
	    }
	    return o;
	}
	
	
	/**
	 * Field initializers run before the constructor body, so this handler is ready when the
	 * constructor posts to it.
	 */
	Handler handler = new MonthHandler(this);
	public View getView() {
		return rootView;
	}

	/**
	 * A different month, or isToast set to true, goes through loadMonth. The same month only moves
	 * the marked day on the current page and reports it when immediateLoad is set, with day 0
	 * looked up as the 1st.
	 */
	public void setDate(int selYear,int selMonth,int selDay,boolean isToast) {
		if(!initialized){
			return;
		}
		if(isToast || (selYear != selectedYear || selMonth != selectedMonth)){
			loadMonth(selYear, selMonth,selDay);
		}else{
			AppUtils.showToast("当前显示的月无需更新");
			
			//当前月吧当前天设置给他
			if(selectedDay != selDay){
				
				selectedDay = selDay;
				
				//拿到当前的MyDayMonthView
				MyDayMonthView dayView =  (MyDayMonthView) flowView.getNowSelectView();
				
				ArrayList<CnDayBean> data =  dayView.getData();
				if (dateCallback != null) {
					int date = selectedDay == 0?1:selectedDay;
					CnDayBean dayBean = null;
					for (CnDayBean cnDayBean : data) {
						if(cnDayBean.normalDate == date && cnDayBean.normalMonth == selectedMonth
								&& cnDayBean.normalYear == selectedYear){
							dayBean = cnDayBean;
							break;
						}
					}
					if(dayBean != null && immediateLoad){
						dateCallback.onDateSelected(0,0, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate, dayBean.chinaYear_cyl, dayBean.chinaMonth_str,
								dayBean.chinaDate_str,dayBean.woman_cycle_type);
					}
				}
			
				
				dayView.setDate(selectedDay);
			}
			
		}
	}
	
	public void updateWeekLabels(){
		// As in the month grid (ApplicationManager.buildMonthGrid), index 0 puts Sunday in the first
		// column and any other value puts Monday there.
		final boolean isMondayFirst = (dataCache.getWeekStart() != 0);
		if(isMondayFirst){
			// Header index i matches grid column i, so a Monday-first week moves Sunday to index
			// 6.
			for (int i = 0; i < tv_popu_weeks.length; i++) {
				switch (i) {
				case 0:
					tv_popu_weeks[i].setText(R.string.mon);
					break;
				case 1:
					tv_popu_weeks[i].setText(R.string.tue);
					break;
				case 2:
					tv_popu_weeks[i].setText(R.string.wed);
					break;
				case 3:
					tv_popu_weeks[i].setText(R.string.thu);
					break;
				case 4:
					tv_popu_weeks[i].setText(R.string.fri);
					break;
				case 5:
					tv_popu_weeks[i].setText(R.string.sat);
					break;
				case 6:
					tv_popu_weeks[i].setText(R.string.sun);
					break;
				default:
					break;
				}
			}
		}else{
			for (int i = 0; i < tv_popu_weeks.length; i++) {
				switch (i) {
				case 0:
					tv_popu_weeks[i].setText(R.string.sun);
					break;
				case 1:
					tv_popu_weeks[i].setText(R.string.mon);
					break;
				case 2:
					tv_popu_weeks[i].setText(R.string.tue);
					break;
				case 3:
					tv_popu_weeks[i].setText(R.string.wed);
					break;
				case 4:
					tv_popu_weeks[i].setText(R.string.thu);
					break;
				case 5:
					tv_popu_weeks[i].setText(R.string.fri);
					break;
				case 6:
					tv_popu_weeks[i].setText(R.string.sat);
					break;
				default:
					break;
				}
			}
		}
	}
}
