/*
 * Builds and drives the single-day screen: it inflates a container holding a MydayView, keeps the
 * selected date and its day bean, and pushes date changes to the view's month pager and list area.
 * setDate gets the day synchronously from ApplicationManager.getCnDay. reload and notifyDayChanged
 * instead use loadDayInBackground with DayLoadCallback or DayRefreshCallback, which write back
 * into the package-visible fields. initToday and initView must run before the first setDate,
 * because setDate uses appManager and dayView.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.CalendarDateCallback;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

public class MydayController implements Cloneable {

	private ViewGroup container;
	MydayView dayView;
	
	private Context context;

	/**
	 * All three at zero means no date is selected; months are 1-based, matching initToday.
	 */
	int selectedYear = 0;
	int selectedMonth = 0;
	int selectedDate = 0;
	private int todayYear;
	private int todayMonth;
	private int todayDate;
	CnDayBean selectedBean = null;

	CalendarDateCallback listener = null;
	private Activity activity;

	private ApplicationManager appManager = null;
	/**
	 * Passed to background loads; its handleMessage adds no cases of its own.
	 */
	Handler handler = new MydayControllerHandler(this);

	public MydayController(Activity context, CalendarDateCallback listener, int year, int month, int date) {
		this.activity = context;
		this.context = context;
		this.listener = listener;
		selectedYear = year;
		selectedMonth = month;
		selectedDate = date;

		initToday();
		initView();

		// If any part is zero, today's date is shown instead, though the selected fields already
		// hold the arguments given.
		if(year !=0 && month != 0 && date != 0){
			setDate(year, month, date, true);
		}else{
			setDate(todayYear, todayMonth, todayDate, true);
		}
	}

	private void initToday() {
		Calendar calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH)+1;
		todayDate = calendar.get(Calendar.DAY_OF_MONTH);
	}

	private void initView() {
		if(appManager ==null){
			appManager = (ApplicationManager) activity.getApplication();
		}
		container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.day_container, null);
		container.setOnClickListener(new MydayClickListener(this));
		// The view is built for today with fresh set to true, so it measures and builds its list
		// at once; setDate then applies the requested date.
		dayView = new MydayView(activity, activity, todayYear, todayMonth, todayDate, true, listener);
		container.addView(dayView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public View getView() {
		return container;
	}

	public void notifyDayChanged(int year, int month) {
		AppUtils.log("e", "ace", "notifyDataSetChanged:"+year+"-"+month+"-");
		// Reloads only when the changed year and month are the ones currently shown, reusing
		// selectedDate as the day.
		if(dayView.dayBean.normalYear == year && dayView.dayBean.normalMonth == month){
			appManager.loadDayInBackground(year, month, selectedDate, new DayRefreshCallback(this), handler);
		}
	}
	
	public void setDate(int year, int month, int date, boolean force) {

		// An all-zero date is ignored and the selection stays as it was.
		if(year ==0 && month == 0 && date == 0){
			return;
		}
		
		// Without force, a request for the date already selected returns early.
		if(!force){
			if(year==selectedYear && month == selectedMonth && date == selectedDate){
				AppUtils.log("当前显示的天无需更新");
				return;
			}
		}
		
		selectedYear = year;
		selectedMonth = month;
		selectedDate = date;

		// The pager is null until the view has built its list, hence the check.
		if(dayView != null && dayView.getMainMonthView() != null){
			dayView.getMainMonthView().setDate(selectedYear, selectedMonth, selectedDate, force);
		}
		
		selectedBean = appManager.getCnDay(year, month, date, true);
		if(dayView != null){
			dayView.setListAreaState(selectedBean);
		}
	}

	public void setCallBackListener(MydayCallback callback) {
		if(dayView != null){
			dayView.setCallBackListener(callback);
		}
	}
	
	public MydayView getMydayView(){
		return dayView;
	}

	public void reload() {
		AppUtils.log("day reload。。。。。。。。");
		AppUtils.log("e", "ace", "重新加载数据:" + selectedYear + "-" + selectedMonth + "-" + selectedDate);
		// With a full date, the day is reloaded in the background and DayLoadCallback reports it;
		// otherwise today is applied synchronously.
		if (selectedDate != 0 && selectedMonth != 0 && selectedYear != 0) {
			appManager.loadDayInBackground(selectedYear, selectedMonth, selectedDate, new DayLoadCallback(this), handler);
		} else {
			setDate(todayYear, todayMonth, todayDate, true);
		}
	}
	
	@Override
	public Object clone(){
		MydayController obj = null;
		try {
			obj = (MydayController)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	public void refreshMonthView(){
		if(dayView != null){
			dayView.refreshMonthView();
		}
	}

}
