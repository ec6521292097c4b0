/*
 * Shows a month calendar grid with lunar-calendar text and a task list. Month changes rebuild the
 * header and cell data, then slide between two grids held in a ViewFlipper. Task loading runs on a
 * TaskLoadThread, and results are posted to a TaskHandler bound to this activity. Many fields are
 * package-visible, and the separate listener and adapter classes read and write them, so those
 * fields are shared state across these classes. onCreate must bind every view before initData
 * runs, because initData touches the title, the text and both grids.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.lunar.LunarCalendar;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MyTaskActivity extends EActivity {
	private ViewGroup root;
	LinearLayout v_spinner;
	private Button addbtn;
	private Button backbtn;
	private Button side_month_btn;
	private Button side_year_btn;
	private Button side_week_btn;
	private Button side_settingbtn;
	
	MyListView mainlv;
	
	private View footerView;
	private LayoutInflater mInflater;
	
	TaskListAdapter adapter;
	TaskGridAdapter gridAdapter, sgridAdapter;
	
	private ViewFlipper mFlipper;
	
	GridView mainView, secView;
	TextView title, text;
	private Button last, next;
	
	/**
	 * Months are one-based (nowMonth adds one to Calendar.MONTH). A day of 0 means no particular
	 * day is picked, which is what each month flip sets.
	 */
	int initYear,initMonth,initDate, year, month, day,nowYear, nowMonth, nowDay;
	int colorRed, colorGreen, colorBlue;
	int currentDay;
	/**
	 * Flipped between 0 and 1 on every successful month change, and passed as arg1 in the refresh
	 * message sent from onActivityResult.
	 */
	int flag;
	int selectedPosition;

	GestureDetector mGestureDetector;
	Typeface typeface;
	String yearSuffix;
	String monthSuffix;
	
	ArrayList myftlist = new ArrayList<>();
	ArrayList mtlist = new ArrayList<>();
	
	LunarCalendar lunarCalendar = null;
	DateCalculator dateCalculator = null;
	
	ProgressDialog tiChengDialog;

	boolean listLoaded = false;
	/**
	 * Set true before the first load and by markRefreshing, and cleared when a result comes back
	 * in onActivityResult.
	 */
	boolean getinfo = false;
	boolean monthLoaded = false;
	int orientation = 0;

	/**
	 * Base grid row height in pixels; onCreate replaces the default from the screen size.
	 */
	private int DGHEIGHT = 50;
	int g_height = 50;

	Handler handler = new TaskHandler(this);

	static void markRefreshing(MyTaskActivity activity)
	{
		activity.getinfo = true;
	}

	/**
	 * Turns Calendar's Sunday=1..Saturday=7 into 0..6, the same indexes weekName takes. The month
	 * argument is one-based and is shifted to Calendar's zero-based month.
	 */
	public static int getSelectedWeekDay(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	// Splits the item's "RRGGBB" hex color into its components.
	static void applyColor(MyTaskActivity activity, TaskItem item)
	{
		// Each pair of hex digits is parsed base 16, so "ff8000" gives red 255, green 128 and blue
		// 0. A color shorter than six characters, or one with non-hex digits, throws.
		activity.colorRed = Integer.parseInt(item.color.substring(0, 2), 16);
		activity.colorGreen = Integer.parseInt(item.color.substring(2, 4), 16);
		activity.colorBlue = Integer.parseInt(item.color.substring(4, 6), 16);
	}

	/**
	 * The flipping flag picks which grid gets refreshed: the hidden one before a slide, or the
	 * visible one otherwise. Each grid's adapter is created on first use and only notified after
	 * that.
	 */
	private void initData(boolean flipping)
	{
		title.setText(year + yearSuffix + month + monthSuffix);
		title.setTypeface(typeface);
		if(dateCalculator == null)
        {
            dateCalculator = new DateCalculator();
        }
        if(lunarCalendar == null)
        {
        	lunarCalendar = new LunarCalendar();
        }
        // On the starting month with no day picked, the lunar text follows the day the activity
        // was opened for. Otherwise it uses the picked day, or the 1st when none is picked.
        if (year == initYear && month == initMonth && day == 0){
        	long[] ld = lunarCalendar.toLunar(year, month, initDate);
        	text.setText(lunarCalendar.cyclicalName((int)ld[3]) + lunarCalendar.yearName((int)ld[0]) + yearSuffix +
            		LunarCalendar.monthNames[(int)ld[1] - 1]);
        }else {
        	long[] ld = lunarCalendar.toLunar(year, month, day == 0 ? 1 : day);
        	text.setText(lunarCalendar.cyclicalName((int)ld[3]) +  lunarCalendar.yearName((int)ld[0]) + yearSuffix +
            		LunarCalendar.monthNames[(int)ld[1] - 1]);
        }
        
        // The grid adapters build their cells from this list, so it must be refreshed before they
        // are notified below.
        mtlist = dateCalculator.taskofmonth(this, year, month, true);
        monthLoaded = true;
	    
	    // A month that fits in five rows gets taller cells.
	    if (mtlist.size() > 35)
	    	g_height = DGHEIGHT;
	    else
	    	g_height = (int) (DGHEIGHT * 6.0F / 5.0F);
	    
	    // When flipping, the grid that showNext is about to bring in is the one not currently
	    // displayed.
	    if (flipping)
	    {
		    if (mFlipper.getCurrentView() == mainView)
	        {
	            if (sgridAdapter == null)
	            {
	            	sgridAdapter = new TaskGridAdapter(this);
	                secView.setAdapter(sgridAdapter);
	            }
	            else
	                sgridAdapter.notifyDataSetChanged();
	        } else {
	            if (gridAdapter == null)
	            {
	            	gridAdapter = new TaskGridAdapter(this);
	                mainView.setAdapter(gridAdapter);
	            }
	            else
	                gridAdapter.notifyDataSetChanged();
	        }
	    } else {
	    	if (mFlipper.getCurrentView() == mainView) {
	            if (gridAdapter == null)
	            {
	            	gridAdapter = new TaskGridAdapter(this);
	                mainView.setAdapter(gridAdapter);
	            }
	            else
	                gridAdapter.notifyDataSetChanged();
	        } else {
	            if (sgridAdapter == null)
	            {
	            	sgridAdapter = new TaskGridAdapter(this);
	                secView.setAdapter(sgridAdapter);
	            }
	            else
	                sgridAdapter.notifyDataSetChanged();
	        }
	    }
	}
	
	private View.OnClickListener createClickListener()
	{
		return new TaskClickListener(this);
	}
	
	/**
	 * Returns null for any value outside 0..6.
	 */
	public final String weekName(int wo)
    {
        String yName = null;
        switch(wo)
        {
        	case 0 :
        		yName = getResources().getString(R.string.sun);
        		break;
        	case 1 :
        		yName = getResources().getString(R.string.mon);
        		break;
        	case 2 :
        		yName = getResources().getString(R.string.tue);
        		break;
        	case 3 :
        		yName = getResources().getString(R.string.wed);
        		break;
        	case 4 :
        		yName = getResources().getString(R.string.thu);
        		break;
        	case 5 :
        		yName = getResources().getString(R.string.fri);
        		break;
        	case 6 :
        		yName = getResources().getString(R.string.sat);
        		break;
        	default:
        		break;
        }
        return yName;
    }
    
	/**
	 * Steps back one month, wrapping from January to December of the previous year when that year
	 * is supported. The grid data is rebuilt before the slide animation starts.
	 */
	public final void showPriMonth()
    {
        if (orientation == 0)
        	orientation = 1;
        else
        	orientation = 0;
        flag = 0;
        
        if(month == 1)
        {
            if(!AppUtils.isYearSupported(year - 1))
            {
                Toast.makeText(this, R.string.year_less,
                        Toast.LENGTH_SHORT).show();
                // Undoes the toggle above, because no flip happens when the year is rejected.
                orientation = (orientation == 0) ? 1 : 0;
                return;
            }
            month = 12;
            year--;
        } else
        {
            month--;
        }
        // Clears the picked day so initData uses the 1st for the lunar text.
        day = 0;
        initData(true);
        mFlipper.setInAnimation(this, R.anim.previous_slide_in);
        mFlipper.setOutAnimation(this, R.anim.previous_slide_out);
        mFlipper.showNext();
   }

    /**
     * Each call creates and starts a new TaskLoadThread for the given date.
     */
    public final void loadTasks(Context context, int year, int month, int date)
    {
    	new TaskLoadThread(this, context, year, month, date).start();
    }

    public final void showNextMonth()
    {
        if (orientation == 0)
        	orientation = 1;
        else
        	orientation = 0;
        flag = 0;
        
        if(month == 12)
        {
            if(!AppUtils.isYearSupported(year + 1))
            {
                Toast.makeText(this, R.string.year_less,
                        Toast.LENGTH_SHORT).show();
                orientation = (orientation == 0) ? 1 : 0;
                return;
            }
            month = 1;
            year++;
        } else
        {
            month++;
        }
        day = 0;
        initData(true);
  
        mFlipper.setInAnimation(this, R.anim.next_slide_in);
        mFlipper.setOutAnimation(this, R.anim.next_slide_out);
        mFlipper.showNext();
    }
    
    /**
     * Only RESULT_OK with data refreshes. The returned date is reloaded and a what=5 message
     * carrying the current orientation is posted to the handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	
    	switch(resultCode){
    	case Activity.RESULT_OK:
    		getinfo = false;
    		if (data != null){  
    			int y,m,d;  
    			y = data.getIntExtra("year", 2012);
    			m = data.getIntExtra("month", 3);
    			d = data.getIntExtra("date", 30);   
    			mtlist = dateCalculator.taskofmonth(this, y, m, true);
    			loadTasks(this, y, m, d);
    			Message msg = new Message();
    			msg.what = 5;
    			msg.arg1 = orientation;
    			handler.sendMessage(msg);
    		}
    		break;
    	default:
    		break;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() { 
		// The dialog is dismissed before the activity is destroyed so that its window is not left
		// attached.
		if( tiChengDialog!= null)
			tiChengDialog.dismiss();
		super.onDestroy();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytaskmain);
		yearSuffix = getResources().getString(R.string.year);
		monthSuffix = getResources().getString(R.string.month);
		DisplayMetrics dm = new DisplayMetrics(); 
		dm = getResources().getDisplayMetrics(); 
		int screenHeight = dm.heightPixels;
		// Takes a fixed 290 dp off the screen height and splits the rest into six rows. For
		// example, 1920 px at density 3 gives (1920 - 870) / 6 = 175.
		DGHEIGHT = (int) ((screenHeight - 290 * dm.density)/6); 
			
		initYear = getIntent().getIntExtra("year", 3000);
		initMonth = getIntent().getIntExtra("month", 4);
		initDate = getIntent().getIntExtra("date", 1);
		
		Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR);
        nowMonth = calendar.get(Calendar.MONTH) + 1;
        nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // A missing "year" extra yields 3000, which is treated as "open on today".
        if (initYear == 3000){
        	year = nowYear;
        	month = nowMonth;
        	day = nowDay;
        } else {
            year = initYear;
            month = initMonth;
            day = initDate; 
        }
		
		root = (ViewGroup) findViewById(R.id.layout_root);
		v_spinner = (LinearLayout) findViewById(R.id.spinner_layout);
				
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);
		mainView = (GridView) findViewById(R.id.gridview);
		secView = (GridView) findViewById(R.id.sgridview);
		mainView.setSelector(R.drawable.transparent_selector);
		secView.setSelector(R.drawable.transparent_selector);
		
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);
				
		last = (Button) findViewById(R.id.last);
		next = (Button) findViewById(R.id.next);
		typeface = Typeface.createFromAsset(getAssets(), "etouch_cg.ttf");
		// The swipe listener receives this activity, so it can call showPriMonth and
		// showNextMonth.
		mGestureDetector = new GestureDetector(new MySwipeGestureListener(this));
		backbtn = (Button) findViewById(R.id.backbtn_mytask);
		addbtn = (Button) findViewById(R.id.settingbtn_mytask);
		
		side_month_btn = (Button) findViewById(R.id.side_month_btn);
		side_year_btn = (Button) findViewById(R.id.side_year_btn);
		side_week_btn = (Button) findViewById(R.id.side_week_btn);
		side_settingbtn = (Button) findViewById(R.id.side_settingbtn);
		mainlv = (MyListView) findViewById(R.id.mytaskmain_item_lv);		
		mInflater = LayoutInflater.from(this);
		footerView = mInflater.inflate(
				R.layout.mytaskmain_lv_footer, null);
		
		// Every clickable view gets its own TaskClickListener instance built around this activity.
		v_spinner.setOnClickListener(createClickListener());
		last.setOnClickListener(createClickListener());
		next.setOnClickListener(createClickListener());	
		backbtn.setOnClickListener(createClickListener());	
		addbtn.setOnClickListener(createClickListener());	
		side_month_btn.setOnClickListener(createClickListener());	
		side_year_btn.setOnClickListener(createClickListener());	
		side_week_btn.setOnClickListener(createClickListener());	
		side_settingbtn.setOnClickListener(createClickListener());

		mainlv.addFooterView(footerView);
		mainlv.setOnItemClickListener(new TaskItemClickListener(this));
		mainlv.setOnRefreshListener(new TaskRefreshListener(this));
		
		mainView.setOnTouchListener(new MainGridTouchListener(this));
		secView.setOnTouchListener(new SecGridTouchListener(this));
		
		mainView.setOnItemClickListener(new MainGridItemClickListener(this));
		secView.setOnItemClickListener(new SecGridItemClickListener(this));

		// The grid is filled synchronously first, and the task list then loads in the background
		// for the same date.
		initData(false);
		getinfo = true;
		loadTasks(this, year, month, day);
	
		// Replaces the LunarCalendar that initData created a few lines earlier.
		lunarCalendar = new LunarCalendar();
		ViewGroup rootView = root;
		onViewsCreated();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = false;
		// Back first closes the spinner layout if it is showing and consumes the key. Otherwise
		// Back is handled normally.
		if(keyCode ==KeyEvent.KEYCODE_BACK&&v_spinner.getVisibility() == View.VISIBLE){
			v_spinner.setVisibility(View.GONE);
				isOk = true;
			}else
				isOk = super.onKeyDown(keyCode,event);
			return isOk;
	}

}
