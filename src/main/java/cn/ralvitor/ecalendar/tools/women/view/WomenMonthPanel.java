/*
 * Hosts a title, seven weekday labels and a flow view of three MyWomenMonth grids, and tracks the
 * shown year, month and day. Each month's cell list comes from monthCache or buildMonthData; every
 * real day in it has its isValid flag set against dateRange before it goes to the shown, previous
 * or next grid. After the shown month loads, refreshTask posts message 2 after 300 ms so
 * MonthMessageHandler fills the neighbours the flow view asks for. Paging through
 * MonthFlowListener then reloads one neighbour at a time. The helper classes read and write the
 * package-private fields, so those fields are shared state.
 */
package cn.ralvitor.ecalendar.tools.women.view;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CheckableListener;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public class WomenMonthPanel extends LinearLayout implements Cloneable{
    /**
     * Shared by all panels and keyed by year plus AppUtils.formatTwoDigits(month). This class only
     * reads it, and lists taken from it are marked valid/invalid in place.
     */
    public  static Hashtable<String, ArrayList<CnDayBean>> monthCache = new Hashtable<String, ArrayList<CnDayBean>>();
    private Context context = null;
    private BaseTextView[] weekDate = new BaseTextView[7];
    private boolean initialized = false;
    /**
     * currentDay is 0 when no day of the shown month is chosen; taps set it through
     * DayClickHandler.
     */
    int currentYear ; //当前显示年月日
    int currentMonth ;
    int currentDay ;
    /**
     * Today's date, read once in the constructor; MonthFlowListener compares against it to
     * preselect today's day.
     */
    int todayYear ;
    int todayMonth ;
    int todayDay ;
    BaseTextView titleView;
    MyFlowView flowView;
    AppSettings settings;
    /**
     * Bounds in epoch milliseconds checked by isValidDate; they start as 0 to the end of today,
     * and showMonthInRange replaces them.
     */
    private long [] dateRange = new long[2];//可选日期的开始和结束时间
	private CheckableListener flowListener = new MonthFlowListener(this);

	private Runnable refreshTask = new RefreshRunnable(this);

	private ItemClickListener clickListener = new DayClickHandler(this);

	private ItemLongClickListener longClickListener = new DayLongClickHandler(this);

	/**
	 * Built during field initialisation with Handler's no-argument constructor, so it binds to the
	 * Looper of the thread that creates the panel.
	 */
	Handler handler = new MonthMessageHandler(this);




	/**
	 * Order matters here: weekDate is filled before updateWeekLabels, and dateRange is set before
	 * initMonthViews, because loading the first month validates its days against it.
	 */
	public WomenMonthPanel(Context context, int year, int month, int date) {
		super(context);
        this.context = context;
        settings = AppSettings.getInstance(this.context);
		LayoutInflater mInflater = LayoutInflater.from(this.context);
		View mFrame = mInflater.inflate(R.layout.wm_panel_month_layout, null);
		weekDate[0] = (BaseTextView) mFrame.findViewById(R.id.week0);
		weekDate[1] = (BaseTextView) mFrame.findViewById(R.id.week1);
		weekDate[2] = (BaseTextView) mFrame.findViewById(R.id.week2);
		weekDate[3] = (BaseTextView) mFrame.findViewById(R.id.week3);
		weekDate[4] = (BaseTextView) mFrame.findViewById(R.id.week4);
		weekDate[5] = (BaseTextView) mFrame.findViewById(R.id.week5);
		weekDate[6] = (BaseTextView) mFrame.findViewById(R.id.week6);
		titleView = (BaseTextView) mFrame.findViewById(R.id.datetext);
        updateWeekLabels();

        flowView = (MyFlowView) mFrame.findViewById(R.id.flowview);
        flowView.setMyFlowViewListener(flowListener);



        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // The frame is two fifths of the screen height in pixels, e.g. 768 px on a 1920 px screen.
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT,dm.heightPixels*2/5));
		Calendar t = Calendar.getInstance();
        todayYear = t.get(Calendar.YEAR);
        todayMonth = t.get(Calendar.MONTH) +1;
        todayDay = t.get(Calendar.DAY_OF_MONTH);

		// Only fields down to the minute are set; the current seconds and milliseconds stay in the
		// instant.
		t.set(todayYear, todayMonth -1, todayDay ,23, 59);
		monthEndMillis = t.getTimeInMillis();
        dateRange[0] = 0;
        dateRange[1] = monthEndMillis;

		titleView.setText(year + context.getString(R.string.year) + month
				+ context.getString(R.string.month));
		initMonthViews(year,month,date);


		AppUtils.log("WomenMonthView");
	}

    /**
     * Returns placeholder cells followed by one bean per day of the month. The number of
     * placeholders aligns day 1 under the right weekday label for the current week-start setting,
     * which is read again on every call.
     */
    private ArrayList<CnDayBean> buildMonthData(final  Context context,final int year1,final int month1){
        AppUtils.log("year="+year1+"month="+month1);
        ArrayList<CnDayBean> monthList = new ArrayList<CnDayBean>();
        int weekStart = AppSettings.getInstance(getContext()).getWeekStart();
        //获取月中第一天是星期几
        Calendar calendar = Calendar.getInstance();
        calendar.set(year1, month1 - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int firstday_week = calendar.get(Calendar.DAY_OF_WEEK);
        ArrayList<CnDayBean> list = new ArrayList<CnDayBean>();
        // Stops when adding a day rolls into the next month, so 28 to 31 beans are made.
        while (calendar.get(Calendar.MONTH) + 1 == month1 && calendar.get(Calendar.YEAR) == year1) {
            CnDayBean cnDayBean = new CnDayBean(context);
            cnDayBean.normalYear = year1;
            cnDayBean.normalMonth = month1;
            cnDayBean.normalDate = calendar.get(Calendar.DAY_OF_MONTH);
            monthList.add(cnDayBean);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (weekStart == 0) {//周日开始
            for (int i = 1; i < firstday_week; i++) {
                list.add(new CnDayBean(getContext()));
            }
        } else {//周一开始
            // For a week starting on Monday, a month starting on Sunday needs 6 placeholders; one
            // starting on Wednesday (4) needs 2, while a Sunday-start week gives it 3.
            int size = firstday_week == 1 ? 6 : firstday_week - 2;
            for (int i = 0; i < size; i++) {
                list.add(new CnDayBean(getContext()));
            }
        }
        list.addAll(monthList);
        return list;
    }
    /**
     * Loads the month before the given one into the flow view's previous page.
     */
    final void loadPreviousMonth(int year1,int month1)
	{
        int year = year1;
        int month = month1;
        if(month == 1){
            // January wraps to December of the year before, but only when AppUtils.isYearSupported
            // accepts that year; otherwise a toast is shown and the view is left unchanged.
            if(!AppUtils.isYearSupported(year-1)){
                Toast.makeText(context, R.string.string_no_three_data, Toast.LENGTH_SHORT).show();
                return;
            }
            month = 12;
            year -= 1;
        }else{
            month -= 1;
        }
		AppUtils.log("calAndAddPreMonth"+year+month);
		String tag = year+AppUtils.formatTwoDigits(month);
		ArrayList<CnDayBean> monthlist = null;
        if(monthCache.containsKey(tag)){
		    monthlist = monthCache.get(tag);
        }else {
            monthlist = buildMonthData(context,year , month );
        }
		AppUtils.log("handler 3");

		MyWomenMonth monthView = (MyWomenMonth) flowView.getPreView();
        // Placeholders are skipped; every real day is re-validated on each load, so a changed
        // dateRange takes effect the next time a month loads.
        for(int i=0;i<monthlist.size();i++)
        {
            CnDayBean day = monthlist.get(i);
            if(day.normalDate >0){
                day.isValid = isValidDate(day.normalYear,day.normalMonth,day.normalDate);
            }
        }
		monthView.setData(monthlist,0);
	}
    /**
     * Creates the three grids that flowView pages through, all sharing the panel's tap and
     * long-press handlers, then shows the requested month in the current page.
     */
    private void initMonthViews(int year, int month, int date){
        AppUtils.log("liheng--->Init" );
        MyWomenMonth mMonth = new MyWomenMonth(context);
        mMonth.setOnItemClickListemer(clickListener);
        mMonth.setOnItemLongClickListemer(longClickListener);

        MyWomenMonth mMonth1 = new MyWomenMonth(context);
        mMonth1.setOnItemClickListemer(clickListener);
        mMonth1.setOnItemLongClickListemer(longClickListener);

        MyWomenMonth mMonth2 = new MyWomenMonth(context);
        mMonth2.setOnItemClickListemer(clickListener);
        mMonth2.setOnItemLongClickListemer(longClickListener);

        flowView.setChildViews(mMonth, mMonth1, mMonth2);
        initialized = true;
        showDate(year, month, date, true);

    }

	/**
	 * Mirror of loadPreviousMonth for the flow view's next page; December wraps to January of the
	 * next year under the same year check.
	 */
	final void loadNextMonth(int year1,int month1) {
        int year = year1;
        int month = month1;
        if(month == 12){
            if(!AppUtils.isYearSupported(year+1)){
                Toast.makeText(context, R.string.string_no_three_data, Toast.LENGTH_SHORT).show();
                return;
            }
            month = 1;
            year += 1;
        }else{
            month+=1;
        }
        ArrayList<CnDayBean> monthlist = null;
        String tag = year+AppUtils.formatTwoDigits(month);
        if(monthCache.containsKey(tag)){
            monthlist = monthCache.get(tag);
        }else {
            monthlist = buildMonthData(context,year , month);
        }
        AppUtils.log("handler 3");
		MyWomenMonth monthView = (MyWomenMonth) flowView.getNextView();
        for(int i=0;i<monthlist.size();i++)
        {
            CnDayBean day = monthlist.get(i);
            if(day.normalDate >0){
                day.isValid = isValidDate(day.normalYear,day.normalMonth,day.normalDate);
            }
        }
		monthView.setData(monthlist, 0);
	}

	/**
	 * Fills the current page with the given month; the date argument is passed through to setData.
	 */
	private void loadMonth(int year1,int month1,int date,final boolean hasAnimation) {
		int year = year1;
		int month = month1;
		int day = date;
		AppUtils.log("getDataByMonth");
		String tag = year+AppUtils.formatTwoDigits(month);
		ArrayList<CnDayBean> monthlist =  null;
        if( monthCache.containsKey(tag)){
            monthlist = monthCache.get(tag);
		} else {
            monthlist = buildMonthData(context,year,month);
		}

		AppUtils.log("handler 3");
		MyWomenMonth mv = null;
        mv = (MyWomenMonth) flowView.getNowSelectView();
        for(int i=0;i<monthlist.size();i++)
        {
            CnDayBean cnDayBean = monthlist.get(i);
            if(cnDayBean.normalDate >0){
                cnDayBean.isValid = isValidDate(cnDayBean.normalYear,cnDayBean.normalMonth,cnDayBean.normalDate);
            }
        }
            mv.setData(monthlist, day);

		// Only with hasAnimation does it queue refreshTask, which loads the neighbouring months
		// 300 ms later.
		if(hasAnimation) {
			handler.postDelayed(refreshTask, 300);
		} 
	}
	private long monthEndMillis;

	/**
	 * Tests a day's 23:59 instant against dateRange, with one extra day minus 1 ms of slack on the
	 * upper end.
	 */
	private boolean isValidDate(int year,int month,int date){
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year,month-1,date, 23, 59);
        // With dateRange[1] at 23:59 of some day, that day and earlier dates pass, dates two or
        // more days later fail, and with dateRange[0] of 0 the lower bound excludes nothing after
        // 1970.
        return selectedDate.getTimeInMillis() >= dateRange[0] && selectedDate.getTimeInMillis() <= dateRange[1] + 24*60*60*1000 -1;
	}
	//选中指定时间
	private void showMonthWithSelection(final int year1,final int month1,final int date1){
		
		int year = year1;
		int month = month1;
		int day = date1;
		AppUtils.log("getDataByMonth");
		String tag = year+AppUtils.formatTwoDigits(month);
		ArrayList<CnDayBean> monthlist =  null;
        if( monthCache.containsKey(tag)){
            monthlist = monthCache.get(tag);
		} else {
            monthlist = buildMonthData(context,year,month);
		}

		AppUtils.log("handler 3");
		MyWomenMonth mv = null;
        mv = (MyWomenMonth) flowView.getNowSelectView();
        for(int i=0;i<monthlist.size();i++)
        {
            CnDayBean cnDayBean = monthlist.get(i);
            if(cnDayBean.normalDate >0){
                cnDayBean.isValid = isValidDate(cnDayBean.normalYear,cnDayBean.normalMonth,cnDayBean.normalDate);
            }
        }
        mv.setDataWithSelection(monthlist,year1,month1,date1);
        handler.postDelayed(refreshTask, 300);
	}

	private void showDataForMonth(int year, int month,int date) {
		AppUtils.log("CalAndShowTheData");

		currentYear = year;
        currentMonth = month;
	    currentDay = date;
        // currentDay keeps the caller's 0, but in today's month the grid is loaded with today's
        // day.
        if(date == 0 && year == todayYear && month == todayMonth){
            date = todayDay;
        }
		loadMonth(year, month, date, true);
	}

	/**
	 * Call again after the week-start setting changes; grids follow the new order only when their
	 * lists are rebuilt by buildMonthData.
	 */
	public void updateWeekLabels() {
        if (settings.getWeekStart() == 0) {//周日开始显示日历
            for(int i = 0;i < weekDate.length; i++)
            {
                switch(i)
                {
                    case 0:
                        weekDate[i].setText(R.string.sunday);
                        break;
                    case 1:
                        weekDate[i].setText(R.string.weekday_Mon);
                        break;
                    case 2:
                        weekDate[i].setText(R.string.weekday_Tus);
                        break;
                    case 3:
                        weekDate[i].setText(R.string.weekday_Wed);
                        break;
                    case 4:
                        weekDate[i].setText(R.string.weekday_Thu);
                        break;
                    case 5:
                        weekDate[i].setText(R.string.weekday_Fri);
                        break;
                    case 6:
                        weekDate[i].setText(R.string.weekday_Sat);
                        break;
                    default:
                        break;
                }
            }
        } else {//周一开始
            for(int i = 0;i < weekDate.length; i++)
            {
                switch(i)
                {
                    case 0:
                        weekDate[i].setText(R.string.weekday_Mon);
                        break;
                    case 1:
                        weekDate[i].setText(R.string.weekday_Tus);
                        break;
                    case 2:
                        weekDate[i].setText(R.string.weekday_Wed);
                        break;
                    case 3:
                        weekDate[i].setText(R.string.weekday_Thu);
                        break;
                    case 4:
                        weekDate[i].setText(R.string.weekday_Fri);
                        break;
                    case 5:
                        weekDate[i].setText(R.string.weekday_Sat);
                        break;
                    case 6:
                        weekDate[i].setText(R.string.sunday);
                        break;
                    default:
                        break;
                }
            }
        }
	}

	public void showDate(int year, int month,int date, boolean showAnimation) {
		showDataForMonth(year, month,date);
	}


	   //选中指定日期
	public void showMonthInRange(int year, int month,int date,long[] rangeTime){
		
		currentYear = year;
        currentMonth = month;
	    currentDay = date;
	    this.dateRange = rangeTime;
        titleView.setText(currentYear + context.getString(R.string.year) + currentMonth +  context.getString(R.string.month));
		
	    showMonthWithSelection(year,month,date);
	}

	@Override
	public Object clone(){
        WomenMonthPanel o = null;
		try
		{
			o = (WomenMonthPanel)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
    /**
     * Returns 0 when no day of the shown month is chosen.
     */
    public int getNowViewDate(){
        return currentDay;
    }
	public int getNowViewMonth()
    {
		return currentMonth;
	}

	public int getNowViewYear()
    {
		return currentYear;
	}
}
