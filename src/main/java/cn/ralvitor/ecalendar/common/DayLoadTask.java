/*
 * Refreshes event data for a list of day beans on a background thread, then reports the year and
 * month of the first day through the application manager's callback. doInBackground passes its
 * first parameter to loadDays, and onPostExecute passes the result to onDaysLoaded. The year and
 * month fields carry the values between the two phases.
 */
package cn.ralvitor.ecalendar.common;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.CnDayBean;

import java.util.ArrayList;

public class DayLoadTask extends AsyncTask {
	final ApplicationManager appManager;
	private ArrayList<CnDayBean> dayBeans = null;
	private boolean forceRefresh = false;
	
	public DayLoadTask (ApplicationManager appManager) {
		this.appManager = appManager;
	}
	
	public DayLoadTask (ApplicationManager appManager, boolean forceRefresh) {
		this.appManager = appManager;
		this.forceRefresh = forceRefresh;
	}
	
	int normalYear = 0, normalMonth = 0;
	protected Void loadDays(ArrayList<CnDayBean>... dayArrs) {
		dayBeans = dayArrs[0];
		
		if (appManager.calendarLoader == null) {
			appManager.calendarLoader = new CalendarDataLoader();
		}
		
		try {
			appManager.calendarLoader.refreshDayEvents(appManager.getApplicationContext(), 
					dayBeans, forceRefresh);
			
			// Read only after the refresh succeeds, so if it throws or the list is empty, both
			// stay 0 and the callback still fires with zeros.
			normalYear = dayBeans.get(0).normalYear;
			normalMonth = dayBeans.get(0).normalMonth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	protected void onDaysLoaded(Void result) {
		if (appManager.callback != null) {
			appManager.callback.onIntPair(normalYear, normalMonth);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadDays((ArrayList<CnDayBean>) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDaysLoaded((Void) result);
	}
}
