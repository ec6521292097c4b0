/*
 * Lays out the single-day screen as a pull-to-refresh list, followed by a 1-pixel footer and a
 * LightListAdapter for events. Its headers are a 1-pixel spacer, a MonthPagerController sized to
 * the rest of the screen height, and a MyDayPanel info header. measureAndInit builds all this and
 * sets ready; it runs at construction when fresh is true, or else a ViewRefreshRunnable is posted
 * after 300 ms. Until ready is set, setListAreaState posts a ListAreaRunnable instead of updating.
 * Once ready, it stores the bean, hands it to the panel, and creates or refreshes the adapter.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.CalendarDateCallback;
import cn.ralvitor.ecalendar.MonthPagerController;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.myday.adapter.LightListAdapter;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.OnDaySelectedListener;
import cn.ralvitor.ecalendar.view.WaveView;

import java.util.ArrayList;
import java.util.Calendar;

public class MydayView extends FrameLayout implements View.OnClickListener {

	public CnDayBean dayBean = null;
	boolean pending = false;
	/**
	 * Set true only by measureAndInit, after the list exists; setListAreaState checks it.
	 */
	public boolean ready = false;
	CalendarDateCallback dayListener;
	private MyDayPanel infoView;
	private MydayCallback callbackListener;
	PullToRefreshListView refreshView;
	private MyListView listView;
	private MonthPagerController monthView;
	private LightListAdapter adapter;
	private ArrayList<EcalendarLightBean> eventList = new ArrayList<EcalendarLightBean>();
	
	private int infoHeight;
	private int listHeight;
	private int todayYear;
	private int todayMonth;
	private int todayDate;

	Handler handler = new MydayViewHandler(this);
	/**
	 * Receives the month pager's callbacks through DayEventForwarder.
	 */
	private CalendarDateCallback monthListener = new DayEventForwarder(this);
	private Activity activity;
	private Context context;

	/**
	 * The XML constructors leave activity null and ready false, and build no list.
	 */
	public MydayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MydayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MydayView(Context context, Activity activity, int year, int month, int date, boolean fresh, CalendarDateCallback listener) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.dayListener = listener;
		getToday();
		if(fresh){
			measureAndInit();
		}else{
			handler.postDelayed(new ViewRefreshRunnable(this), 300);
		}
		
		// Runs after measureAndInit, so dayBean is still null here and gets a bean for the given
		// date until setListAreaState replaces it.
		ensureDayBean(year, month, date);
	}

	/**
	 * Creates a bean only when none is set yet.
	 */
	private void ensureDayBean(int year, int month, int date) {
		if(dayBean == null){
			dayBean = new CnDayBean(context);
			dayBean.normalYear = year;
			dayBean.normalMonth = month;
			dayBean.normalDate = date;
		}
	}

	private void initListView() {
		refreshView = new PullToRefreshListView(context, 2);
		refreshView.setRefreshLabels(true, getResources().getStringArray(R.array.listview_refresh_labels));
		refreshView.setOnRefreshListener(new MydayPullListener(this));
		
		listView = refreshView.getRefreshableView();

		listView.setFastScrollEnabled(true);
		listView.setItemsCanFocus(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		

		// A 1-pixel-high header placed first, ahead of the month pager.
		BaseTextView text = new BaseTextView(context);
		AbsListView.LayoutParams lhead = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		text.setLayoutParams(lhead);
		listView.addHeaderView(text);
		
		// listHeight must already be computed by measureAndInit, since it sizes the pager.
		AbsListView.LayoutParams lm = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
		monthView = new MonthPagerController(activity, true, monthListener, todayYear, todayMonth, todayDate);
		monthView.getView().setLayoutParams(lm);
		listView.addHeaderView(monthView.getView());

		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setSelector(R.drawable.day_view_list_selector_shape);
		
		listView.setDividerHeight(0);
		
		infoView = new MyDayPanel(activity);
		// A callback registered before the panel existed is applied here; setCallBackListener
		// handles callbacks registered after it.
		if(callbackListener != null){
			infoView.setListener(callbackListener);
		}
		AbsListView.LayoutParams li = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, infoHeight);
		infoView.getRootView().setLayoutParams(li);
		listView.addHeaderView(infoView.getRootView());
		
		BaseTextView text2 = new BaseTextView(context);
		// A 1-pixel footer, and the only view wired to this class's empty onClick.
		text2.setHeight(1);
		text2.setOnClickListener(this);
		listView.addFooterView(text2);
		// adapter is null on the first build, because setListAreaState only creates it once ready
		// is set.
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new MydayScrollListener(this));
		
		addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The panel's scale view is added straight to this FrameLayout, so it is drawn over the
		// list.
		addView(infoView.getScaleView());
		
	}
	
	/**
	 * Returns the list position under the point, or 0 when the list is not built yet.
	 */
	public int positionAt(int x, int y) {
		if (listView != null) {
			int index = listView.pointToPosition(x, y);
			return index;
		}
		return 0;
	}
	
	public void measureAndInit(){
		// The info header is fixed at 262 dp. The pager gets the visible window height minus that
		// header and the status bar, but never less than 354 dp. E.g. a 2000 px frame with a 786
		// px header and a 72 px status bar gives 1142 px.
		infoHeight = AppUtils.dipToPx(activity, 262.0F);
		Rect frame = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		listHeight = frame.height() - infoHeight-AppUtils.getStatusBarHeight(activity);
		listHeight = Math.max(listHeight, AppUtils.dipToPx(activity, 354.0F));
		
		initListView();
		
        // Set last, so setListAreaState only touches the list once it exists.
        ready  = true;
	}

	public void refreshMonthView() {
		if(monthView != null){
			monthView.updateWeekLabels();
		}
	}
	
	/**
	 * True when the list is not built or its first visible position is the top, so the first
	 * header is at least partly visible.
	 */
	public boolean getIsCanDownFlip(){
		if(listView ==null){
			return true;
		}
		if(listView.getFirstVisiblePosition() <= 0){
			return true;
		}else{
			return false;
		}
	}

	public MonthPagerController getMainMonthView() {
		return monthView;
	}
	
	public WaveView getMyWaveView(){
		return null;
	}

	/**
	 * Reads today's date into the fields, with Calendar.MONTH shifted to be 1-based.
	 */
	public void getToday() {
		Calendar calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH)+1;
		todayDate = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(todayYear, todayMonth, todayDate, 23, 59);
	}
	OnDaySelectedListener flipCallback = new PopupEventForwarder(this);

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Stores the callback so initListView can apply it to a panel built later, and applies it at
	 * once if the panel already exists.
	 */
	public void setCallBackListener(MydayCallback callback) {
		this.callbackListener = callback;
		if(infoView != null){
			infoView.setListener(callback);
		}
	}
	        
	public void setListAreaState(CnDayBean dayBean) {
		// Before the list exists, the update is retried through a ListAreaRunnable posted for 100
		// ms, and dayBean stays unchanged meanwhile.
		if(!ready){
			handler.postDelayed(new ListAreaRunnable(this, dayBean), 100);
		}else{
			this.dayBean = dayBean;
			if(infoView != null){
				infoView.setDayBean(dayBean);
			}
			
			// The first ready call creates the adapter with this bean; later calls only call
			// notifyDataSetChanged and pass no new bean to the adapter.
			if(adapter == null){
				adapter = new LightListAdapter(eventList, dayBean, activity);
				listView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	
	/**
	 * Stores the bean without updating the panel or the adapter, unlike setListAreaState.
	 */
	public void setMydayInfo2View(CnDayBean dayBean) {
		this.dayBean = dayBean;
	}
	
}
