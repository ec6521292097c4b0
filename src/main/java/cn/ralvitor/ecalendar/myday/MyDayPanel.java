/*
 * Builds the "my day" health view for one selected date, loads that date's health rows from
 * CalendarDatabase into healthBean and renders the period start/end buttons, the aiai toggle,
 * temperature, weight and the recorded symptoms. Clicks change this state and write through
 * saveRecord or updateRecord, which upsert or retire a row keyed by sub-category and date, request
 * a sync for that row id and report back through MydayCallback.onSelect. Every write reuses the
 * single mutable tableData row, and the selected year, month and day fields pick its date. The
 * constructor inflates the views, and setDate or setDayBean must run before any click, because
 * initTableData creates tableData and healthBean there. Period writes (sub-category 6001) first
 * consult PeriodCycleManager and may ask the user before overwriting an existing period row.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.CalendarHomeFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBeanHealthStatus;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.meili.ScaleChangeListener;
import cn.ralvitor.ecalendar.tools.meili.ScaleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every interactive child view wired in initViews, dispatching
 * on view id.
 */
public class MyDayPanel implements OnClickListener {

	private View rootView;// view
	private MyDayStatusTextView statusView;
	private LinearLayout contentLayout;// 内容view
	private LinearLayout futureLayout;// 未来内容view
	private LinearLayout statusLayout;// 状态view
	private BaseTextView doneButton;
	private View emptyView;// 记录痕迹空白view
	private BaseTextView emptyTextView;// 记录痕迹textview空白view
	private HorizontalScrollView scrollView;// 记录痕迹滚动条
	private LinearLayout statusContainer;// 记录痕迹里面内容的容器
	private LinearLayout measureLayout;// 测量
	private LinearLayout tempButton,weightButton;// 体温、体重
	ScaleView scaleView;//客制化选取
	private SymptomDialog selectDialog;

	private BaseTextView aiaiButton;// aiai按钮
	BaseTextView startButton, endButton, tempView, weightView;// 例假开始例假结束按钮、体温、体重
	private MydayCallback listener;
	Activity activity;
	private CnDayBean dayBean;
	private Calendar calendar;
	public EcalendarHealthBean healthBean;// 健康数据对象
	private EcalendarTableDataBean tableData;
	/**
	 * Set by setDayBean when the shown day lies after today's 23:59; future days show futureLayout
	 * instead of the health content.
	 */
	public boolean isFuture = false;
	/**
	 * Symptom type mapped to a {"type": n} object; insertion order sets the order of the symptom
	 * cells, and the period types 6001, 6002 and 6003 share the single key 6001.
	 */
	public LinkedHashMap<Integer,JSONObject> jsonByType = new LinkedHashMap<Integer,JSONObject>();
	/**
	 * Passed to SymptomDialog.open; set from healthBean.type in refreshHealthViews and from
	 * woman_cycle_type in setDayBean, and cleared when a period mark is removed.
	 */
	private boolean hasPeriodSelection = false;
	private int todayYear;
    private int todayMonth;
    private int todayDate;
    /**
     * Today at 23:59 in milliseconds, computed by updateToday; setDayBean compares the shown day
     * against it.
     */
    private long todayEndMillis;
    /**
     * Screen width minus 16dp, shared out among the symptom cells.
     */
    private int cellWidth;
	/**
	 * Selected date with a 1-based month, as stored in the database; Calendar calls subtract 1.
	 */
	int selectedYear ;
    int selectedMonth ;
    int selectedDate ;
	Handler handler = new MyDayHandler(this);
	SymptomChangeListener selectionCallback = new SymptomChangeHandler(this);
	ScaleChangeListener scaleListener = new MeasureInputListener(this);
	
	/**
	 * Resets the shared tableData row for the selected date: start and end are the same moment,
	 * the hour and minute come from the calendar created in setDate, catId is -1 and lineType is
	 * 6.
	 */
	private void initTableData() {
		tableData = new EcalendarTableDataBean();
		tableData.isRing = 0;
		tableData.catId = -1;

		tableData.syear = selectedYear;
		tableData.smonth = selectedMonth;
		tableData.sdate = selectedDate;
		tableData.shour = calendar.get(Calendar.HOUR_OF_DAY);
		tableData.sminute = calendar.get(Calendar.MINUTE);
		tableData.nyear = tableData.syear;
		tableData.nmonth = tableData.smonth;
		tableData.ndate = tableData.sdate;
		tableData.nhour = tableData.shour;
		tableData.nminute = tableData.sminute;
		// Calendar months are 0-based, so a selectedMonth of 3 becomes index 2; this also moves
		// the calendar field to the selected day, which saveRecord later passes to findPeriodBean.
		calendar.set(selectedYear, selectedMonth - 1, selectedDate,tableData.shour, tableData.sminute);
		tableData.time = calendar.getTimeInMillis();
		tableData.lineType = 6;
		// A fresh bean and an empty map keep the previous day's values from showing on the new
		// date.
		healthBean = new EcalendarHealthBean();
		clearJsonMap();
	}


	
	/**
	 * Writes one health value for the selected date: data becomes {type: content}, or "" when type
	 * is empty. An existing row for the same sub_catId and date is updated with flag 6; otherwise
	 * a row is inserted with flag 5. Period rows (6001) report onSelect(0) and flag the almanac
	 * for refresh, and other categories report onSelect(1).
	 */
	void saveRecord(int sub_catId, String type, Object content) {
		// Starts a CreditsFetchThread on every call, even when the period path below ends in a
		// dialog instead of a write.
		startSync();
		tableData.sub_catId = sub_catId;
		if (!TextUtils.isEmpty(type))
			tableData.data = buildJsonString(type, content);
		else
			tableData.data = "";
		CalendarDatabase mDb = CalendarDatabase.getInstance(activity);
		if (sub_catId == 6001) {
			Cursor c  = mDb.getHealthyByDate(sub_catId, selectedYear, selectedMonth, selectedDate);
				if (c != null) {
					if (c.moveToFirst()) {
						// Column 0 holds the row id as text; reusing it makes updateTableData
						// overwrite that row instead of adding a second one for the day.
						tableData.id =  Integer.valueOf(c.getString(0));
						tableData.flag = 6;
						tableData.isSyn = 0;
						mDb.updateTableData(tableData);
						SynService.requestSync(activity, tableData.id);
						if (listener != null)
							listener.onSelect(0);
						CalendarHomeFragment.pendingAlmanacRefresh = true;
					} else {
						// content must print as an integer (1 for start and 2 for end, from
						// onClick); anything else makes Integer.valueOf throw
						// NumberFormatException.
						int type1 = Integer.valueOf(String.valueOf(content));
						boolean isSave = true;
						// A null bean means no conflicting period, so isSave stays true and the
						// plain insert below runs.
						PeriodBean bean = PeriodCycleManager.getInstance(activity).findPeriodBean(type1, selectedYear, selectedMonth, selectedDate,calendar.getTimeInMillis());
						if(bean != null){
							String mess = "";
							// A start mark: stage 11 or 12 picks the message prefix, and any other
							// stage leaves the message empty.
							if(type1 == 1){
								if(bean.stage == 11){
									mess = this.activity.getString(R.string.period_close_dialog_title_pre)+ selectedYear + this.activity.getString(R.string.year) + selectedMonth + this.activity.getString(R.string.month) + selectedDate
											+ this.activity.getString(R.string.ri);
								}else if(bean.stage == 12){
									mess = this.activity.getString(R.string.period_close_dialog_title_close)+ selectedYear + this.activity.getString(R.string.year) + selectedMonth + this.activity.getString(R.string.month) + selectedDate
											+ this.activity.getString(R.string.ri);
								}
								// With an existing start, the user chooses between moving that
								// start row (overwrite) and adding a new row (cancel); without
								// one, the start is written straight away with 0,0,0 as the lookup
								// date.
								if(bean.isHasStart){
									showPeriodDialog(type1, mess, bean.periodStartYear, bean.periodStartMonth, bean.periodStartDate, selectedYear, selectedMonth, selectedDate);
									isSave = false;
								}else{
									savePeriodRecord(this.activity, type1, 0, 0, 0, selectedYear, selectedMonth, selectedDate);
									isSave = false;
								}
							}else{
								// End date of the existing period is its start plus continueDate -
								// 1 days; a start on day 10 with continueDate 5 gives day 14.
								Calendar endCal = Calendar.getInstance();
								endCal.set(bean.periodStartYear, bean.periodStartMonth-1, bean.periodStartDate);
								endCal.add(Calendar.DAY_OF_MONTH, bean.continueDate - 1);
								int periodEndYear = endCal.get(Calendar.YEAR);
								int periodEndMonth = endCal.get(Calendar.MONTH)+1;
								int periodEndDate = endCal.get(Calendar.DAY_OF_MONTH);
								
								if(bean.stage == 21){
									mess = this.activity.getString(R.string.period_end_dialog_title_pre)+ selectedYear + this.activity.getString(R.string.year) + selectedMonth + this.activity.getString(R.string.month) + selectedDate
										+ this.activity.getString(R.string.ri);
								}else if(bean.stage == 22){
									mess = this.activity.getString(R.string.period_end_dialog_title_end)+ selectedYear + this.activity.getString(R.string.year) + selectedMonth + this.activity.getString(R.string.month) + selectedDate
										+ this.activity.getString(R.string.ri);
								}
								
								// As with starts, an existing end row needs confirmation, and
								// otherwise the computed end date is used as the lookup date, so a
								// row found there is moved to the selected day.
								if(bean.isHasEnd){
									showPeriodDialog(type1, mess, periodEndYear, periodEndMonth, periodEndDate, selectedYear, selectedMonth, selectedDate);
									isSave = false;
								}else{
									savePeriodRecord(this.activity, type1, periodEndYear, periodEndMonth, periodEndDate, selectedYear, selectedMonth, selectedDate);
									isSave = false;
								}
							}
						}
						// Reached as true only when findPeriodBean returned null; every other
						// branch hands off to the dialog or to savePeriodRecord.
						if(isSave){
							tableData.id = -1;
							tableData.flag = 5;
							tableData.isSyn = 0;
							// The id returned by the insert replaces the -1 placeholder so the
							// sync request targets the new row.
							tableData.id = (int) mDb.insertTableData(tableData);
							SynService.requestSync(activity, tableData.id);
							
							if (listener != null)
								listener.onSelect(0);
							CalendarHomeFragment.pendingAlmanacRefresh = true;
						}
					}
					// Closed only on the non-null path; a null cursor means no write and no
					// callback.
					c.close();
				}
		} else {
			// Non-period categories skip the cycle check: they update an existing row or insert a
			// new one, then report onSelect(1) without an almanac refresh.
			Cursor c = mDb.getHealthyByDate(sub_catId, selectedYear, selectedMonth, selectedDate);
				if (c != null) {
					if (c.moveToFirst()) {
						tableData.id = Integer.valueOf(c.getString(0));
						tableData.flag = 6;
						tableData.isSyn = 0;
						mDb.updateTableData(tableData);
						SynService.requestSync(activity, tableData.id);
						if (listener != null)
							listener.onSelect(1);
					} else {
						tableData.id = -1;
						tableData.flag = 5;
						tableData.isSyn = 0;
						tableData.id = (int) mDb.insertTableData(tableData);
						SynService.requestSync(activity, tableData.id);
						if (listener != null)
							listener.onSelect(1);
					}
					c.close();
				}
		}

	}

	/**
	 * Writes a period mark of the given type dated syear/smonth/sdate, first looking for an
	 * existing 6001 row at eyear/emonth/edate. It rebuilds tableData for sub-category 6001, using
	 * the current hour and minute and data {"type": type}. A found row already on the target date
	 * leaves everything unchanged; a found row on another date is rewritten to the target date; no
	 * row means a new insert. Every path that writes requests a sync, calls onSelect(0) and flags
	 * the almanac.
	 */
	void savePeriodRecord(Context context, int type, int eyear, int emonth, int edate, int syear, int smonth, int sdate){
		CalendarDatabase mDb = CalendarDatabase.getInstance(context);
		Cursor dataC = mDb.getHealthyByDate(6001, eyear, emonth, edate);
		tableData.isRing = 0;
		tableData.catId =  -1;
		tableData.lineType = 6;
		tableData.sub_catId = 6001;
		Calendar c = Calendar.getInstance();
		tableData.syear = syear;
		tableData.smonth = smonth;
		tableData.sdate = sdate;
		tableData.shour = c.get(Calendar.HOUR_OF_DAY);
		tableData.sminute = c.get(Calendar.MINUTE);
		
		tableData.nyear = tableData.syear;
		tableData.nmonth = tableData.smonth;
		tableData.ndate = tableData.sdate;
		tableData.nhour = tableData.shour;
		tableData.nminute = tableData.sminute;
		// Month minus 1 for Calendar; time is the target day at the current hour and minute.
		c.set(syear, smonth - 1, sdate,tableData.shour, tableData.sminute);
		tableData.time = c.getTimeInMillis();
		tableData.data = buildJsonString("type", type);
		
		if (dataC != null) {
			if (dataC.moveToFirst()) {
				tableData.id = Integer.valueOf(dataC.getString(0));
				// Columns 12 to 14 hold the stored row's year, month and day.
				int dateY = dataC.getInt(12);// date
				int dateM = dataC.getInt(13);// date
				int dateD = dataC.getInt(14);// date
				// The existing row already sits on the target day, so it returns with no write,
				// sync or callback.
				if(syear == dateY && smonth == dateM && sdate == dateD){
					dataC.close();
					return;
				}else{
					// The found row keeps its id but takes the new date and type, which moves the
					// period mark.
					tableData.flag = 6;
					tableData.isSyn = 0;
					mDb.updateTableData(tableData);
					SynService.requestSync(context, tableData.id);
					
					if (listener != null)listener.onSelect(0);
					CalendarHomeFragment.pendingAlmanacRefresh = true;
					dataC.close();
					return;
				}
			}
			dataC.close();
		}
		
		// Only reached when the lookup found no row or the cursor was null.
		tableData.id = -1;
		tableData.flag = 5;
		tableData.isSyn = 0;
		tableData.id = (int) mDb.insertTableData(tableData);
		SynService.requestSync(context, tableData.id);
		if (listener != null)
			listener.onSelect(0);
		CalendarHomeFragment.pendingAlmanacRefresh = true;
	}
	
	/**
	 * Asks whether to move an existing period mark. Overwrite calls savePeriodRecord with the old
	 * mark's date as the lookup, so that row moves to the selected day. Cancel inserts tableData
	 * as saveRecord left it (sub-category 6001 with the type JSON) as an extra row.
	 */
	private void showPeriodDialog(final int type, String mess, final int eyear, final int emonth, final int edate, final int syear, final int smonth, final int sdate){
		TwoButtonDialog dialog = new TwoButtonDialog(activity);
		dialog.setTitle(R.string.tips);
		dialog.setMessage(mess);
		dialog.setPositiveButton(activity.getString(R.string.overwrite), new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				savePeriodRecord(activity, type, eyear, emonth, edate, syear, smonth, sdate);
			}
		});
		dialog.setNegativeButton(activity.getString(R.string.Cancel), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches run the same insert; type only picks the branch.
				if(type == 1){
			        tableData.id = -1;
			        tableData.flag = 5;
			        tableData.isSyn = 0;
			        CalendarDatabase mDb = CalendarDatabase.getInstance(activity);
			        tableData.id = (int) mDb.insertTableData(tableData);
			        SynService.requestSync(activity, tableData.id);
						
					if (listener != null) listener.onSelect(0);
					CalendarHomeFragment.pendingAlmanacRefresh = true;
				}else{
					tableData.id = -1;
					tableData.flag = 5;
					tableData.isSyn = 0;
					CalendarDatabase mDb = CalendarDatabase.getInstance(activity);
					tableData.id = (int) mDb.insertTableData(tableData);
					SynService.requestSync(activity, tableData.id);
					
					if (listener != null)
						listener.onSelect(0);
					CalendarHomeFragment.pendingAlmanacRefresh = true;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Retires the row of sub_catId on the given date. An empty data column (column 1) deletes the
	 * row outright; otherwise updateFlagAndSyn sets flag 7 and isSyn 0 on it. A sync is requested
	 * for the id in both cases, and the listener hears of it only when a row was found.
	 */
	final void updateRecord(int sub_catId, int year,int month,int date) {
		startSync();
		
		CalendarDatabase mDb = CalendarDatabase.getInstance(activity);
		Cursor c  = mDb.getHealthyByDate(sub_catId, year, month, date);
		if (c != null) {
			if (c.moveToFirst()) {
				String content = c.getString(1);
				int tableId = c.getInt(0);
				if (TextUtils.isEmpty(content)) {
					mDb.deleteTableDataById(tableId);
				} else {
					mDb.updateFlagAndSyn(tableId, 7, 0);
				}
				// Uses the id read before any delete, so a sync is requested for the deleted row
				// as well.
				SynService.requestSync(activity, tableId);
				if (listener != null) {
					if (sub_catId == 6001) {
						listener.onSelect(0);
						CalendarHomeFragment.pendingAlmanacRefresh = true;
					} else {
						listener.onSelect(1);
					}
				}
			}
		}
		if (c != null) {
			c.close();
		}
	}
	
	public ScaleView getScaleView() {
		return scaleView;
	}
	
	EcalendarPrefs settings;

	/**
	 * Caches the preferences used for the default weight and computes cellWidth before inflating.
	 * tableData and healthBean stay null until setDate runs.
	 */
	public MyDayPanel(Activity activity) {
		super();
		this.activity = activity;
		settings = EcalendarPrefs.create(activity);
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = activity.getResources().getDisplayMetrics();
		// If dipToPx turns 16dp into 48 px, a 1080 px wide screen gives a cellWidth of 1032.
		cellWidth = metrics.widthPixels - AppUtils.dipToPx(activity, 16F);
		initViews();

	}

	/**
	 * Selects a date with a 1-based month; a 0 in any part selects today instead. The new calendar
	 * holds the current time, whose hour and minute initTableData copies. initTableData must run
	 * before loadRecords, because it creates the healthBean that loadRecords fills.
	 */
	public void setDate(int year, int month, int date) {
		calendar = Calendar.getInstance();
		
		int y = calendar.get(Calendar.YEAR);
	    int m = calendar.get(Calendar.MONTH)+1;
	    int d = calendar.get(Calendar.DAY_OF_MONTH);
	    if(year == 0 || month == 0 || date == 0){
	    	selectedYear = y;
	    	selectedMonth = m;
	    	selectedDate = d;
		}else{
			selectedYear = year;
			selectedMonth = month;
			selectedDate = date;
		}
	    initTableData();	    
		loadRecords();
	}

	/**
	 * Shows one day from a CnDayBean; null is ignored. It loads the date, takes the day's symptom
	 * string as tableData.data (later handed to the symptom dialog), decides past or future and
	 * refreshes the health views for past days only.
	 */
	public void setDayBean(CnDayBean bean) {
		if (bean == null)
			return;
		dayBean = bean;
		statusView.setData(dayBean);
		setDate(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate);
		tableData.data = dayBean.symptom;
		// set keeps the current time of day, so today always stays below the 23:59 bound and any
		// later date goes above it.
		Calendar calendar = Calendar.getInstance();
		calendar.set(dayBean.normalYear, dayBean.normalMonth - 1,
				dayBean.normalDate);

		if (calendar.getTimeInMillis() > todayEndMillis)
			isFuture = true;
		else
			isFuture = false;

		if (isFuture) {// 未来
			contentLayout.setVisibility(View.GONE);
			futureLayout.setVisibility(View.VISIBLE);
		} else {// 过去
			contentLayout.setVisibility(View.VISIBLE);
			futureLayout.setVisibility(View.GONE);
			// Reads healthBean as loadRecords filled it inside setDate above.
			refreshHealthViews();
		}
		
		selectedYear = dayBean.normalYear;
		selectedMonth = dayBean.normalMonth;
		selectedDate = dayBean.normalDate;
		
		// Runs after refreshHealthViews, so woman_cycle_type decides the final value even when a
		// start or end mark set it to true.
		if(dayBean.woman_cycle_type == 1){
			hasPeriodSelection = true;
		}else{
			hasPeriodSelection = false;
		}
	}

	/**
	 * Turns healthBean into the view state. Type 1 highlights start, type 2 highlights end, and
	 * anything else clears both. aiai 1 selects that toggle. Temperature and weight show
	 * placeholders unless positive. The status list then fills the symptom strip.
	 */
	private void refreshHealthViews() {
		if (1 == healthBean.type) {
			startButton.setSelected(true);
			startButton.setTextColor(activity.getResources().getColor(
					R.color.text_title_2));
			startButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.mouse_over_start), null, null);
			endButton.setSelected(false);
			endButton.setTextColor(activity.getResources().getColor(
					R.color.text_title));
			endButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.n_end), null, null);
			// Set to true here for type 1 or 2, but not reset for other types; setDayBean assigns
			// it again afterwards.
			hasPeriodSelection = true;
		} else if (2 == healthBean.type) {
			endButton.setSelected(true);
			endButton.setTextColor(activity.getResources().getColor(
					R.color.text_title_2));
			endButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.mouse_over_end), null, null);
			startButton.setSelected(false);
			startButton.setTextColor(activity.getResources().getColor(
					R.color.text_title));
			startButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.n_start), null, null);
			hasPeriodSelection = true;
		} else {
			endButton.setSelected(false);
			endButton.setTextColor(activity.getResources().getColor(
					R.color.text_title));
			endButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.n_end), null, null);
			startButton.setSelected(false);
			startButton.setTextColor(activity.getResources().getColor(
					R.color.text_title));
			startButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.n_start), null, null);
		}
		
		if (healthBean.aiai == 1) {
			aiaiButton.setSelected(true);
			aiaiButton.setTextColor(activity.getResources().getColor(
					R.color.text_title_2));
			aiaiButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.mouse_over_zi_bottom), null, null);
			aiaiButton.setText(activity.getResources().getString(
					R.string.aiai_period_yes));
		} else {
			aiaiButton.setSelected(false);
			aiaiButton.setTextColor(activity.getResources().getColor(
					R.color.text_title));
			aiaiButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					activity.getResources().getDrawable(
							R.drawable.n_zi_bottom), null, null);
			aiaiButton.setText(activity.getResources().getString(
					R.string.aiai_period_no));
		}
		
		if (healthBean.temp > 0) {
			// A stored 36.5 shows as "36.5℃"; 0 or less counts as not recorded.
			tempView.setText(healthBean.temp + "℃");
		} else {
			tempView.setText("_._℃");
		}
		
		if (healthBean.weight > 0) {
			weightView.setText(healthBean.weight + "kg");
		} else {
			weightView.setText("_._kg");
		}
		
		showHealthStatus(healthBean.healthStatusList);
	}

	public void setListener(MydayCallback listener) {
		this.listener = listener;
	}

	/**
	 * Changes visibility only when it differs from the requested state.
	 */
	public void setScaleVisible(boolean isScaleVisibily) {
		AppUtils.log("setScaleContainerIsVisibily-->" + isScaleVisibily);
		if (isScaleVisibily) {
			if (scaleView.getVisibility() == View.GONE) {
				scaleView.setVisibility(View.VISIBLE);
			}
		} else {
			if (scaleView.getVisibility() == View.VISIBLE) {
				scaleView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Fills the horizontal symptom strip from the loaded status list and records each type in
	 * jsonByType. Null or empty shows the empty view instead. The map is not cleared here;
	 * initTableData clears it per date.
	 */
	private void showHealthStatus(ArrayList<EcalendarHealthBeanHealthStatus> statusList) {
		if (statusList != null && statusList.size() > 0) {
			scrollView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			
			statusContainer.removeAllViews();
			int size = statusList.size();
			// Up to 4 items share the full width, and more get a quarter each so the strip
			// scrolls: with cellWidth 1032, 3 items get 344 px each, while 6 get 258 px and span
			// 1548 px.
			int itemWidth = size > 4 ? cellWidth / 4 : cellWidth / size;
			int type;
			for (int i = 0; i < size; i++) {
				type =  statusList.get(i).type;
				// 经期相关的类型统一记为6001
				if(type == 6001 || type == 6002 || type == 6003){
					// Keys merge under 6001, but the icon below still uses the original type.
					jsonByType.put(6001, buildTypeJson(6001));
				}else{
					jsonByType.put(type, buildTypeJson(type));
				}
				String title = statusList.get(i).result;
				BaseTextView tv = new BaseTextView(activity);
				tv.setTextColor(activity.getResources().getColor(R.color.text_title));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				tv.setText(title);
				tv.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				tv.setLayoutParams(params);
				tv.setCompoundDrawablesWithIntrinsicBounds(
						null,
						activity.getResources().getDrawable(
								AppUtils.getHealthIconId(type)), null,
						null);
				statusContainer.addView(tv);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns a one-key JSON object as text, such as {"type":1}; if put throws, the error is
	 * printed and "{}" is returned.
	 */
	private String buildJsonString(String type, Object content) {
		JSONObject result = new JSONObject();
		try {
			result.put(type, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result + "";
	}
	
	/**
	 * Builds the {"type": n} values stored in jsonByType; showJsonStatus reads them back with
	 * getInt("type").
	 */
	JSONObject buildTypeJson(int type) {
		JSONObject result = new JSONObject();
		try {
			result.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Redraws the symptom strip from a type map rather than from healthBean. Titles come from
	 * getSymptomName, and the cell widths follow the same quarter rule as showHealthStatus.
	 */
	void showJsonStatus(LinkedHashMap<Integer,JSONObject>  events) {
		// 记录痕迹
		if (events != null && events.size() > 0) {
			scrollView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			JSONObject item;
			String title ="";
			try {
				statusContainer.removeAllViews();
				int size = events.size();
				int itemWidth = size > 4 ? cellWidth / 4 : cellWidth / size;
				int type ;
				for(Entry<Integer, JSONObject> entry : events.entrySet()){
					item = entry.getValue();
					// An entry without an int "type" throws, which ends the loop and leaves only
					// the cells already added.
					type = item.getInt("type");
					title = AppUtils.getSymptomName(activity, type);
					BaseTextView tv = new BaseTextView(activity);
					tv.setTextColor(activity.getResources().getColor(R.color.text_title));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					tv.setText(title);
					tv.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					tv.setLayoutParams(params);
					tv.setCompoundDrawablesWithIntrinsicBounds(
							null,
							activity.getResources().getDrawable(
									AppUtils.getHealthIconId(type)), null,
							null);
					statusContainer.addView(tv);
				}
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates the layout without a parent, finds the child views and registers this panel for
	 * clicks. The ScaleView is created here but this class never attaches it; callers get it
	 * through getScaleView.
	 */
	private void initViews() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_myday, null, false);
		statusView = (MyDayStatusTextView) rootView.findViewById(R.id.tv_status);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
		futureLayout = (LinearLayout) rootView.findViewById(R.id.ll_future);
		doneButton = (BaseTextView) rootView.findViewById(R.id.tv_to_done);
		doneButton.setOnClickListener(this);
		// 健康状态
		statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_health_status);
		aiaiButton = (BaseTextView) statusLayout.findViewById(R.id.btn_aiai);
		startButton = (BaseTextView) statusLayout.findViewById(R.id.btn_start);
		endButton = (BaseTextView) statusLayout.findViewById(R.id.btn_end);
		aiaiButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		emptyView = rootView.findViewById(R.id.ll_empty);
		emptyTextView = (BaseTextView) emptyView.findViewById(R.id.tv_record_empty);
		emptyView.setOnClickListener(this);
		// 记录痕迹
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.sv_status_result);
		statusContainer = (LinearLayout) rootView.findViewById(R.id.ll_status_result);
		statusContainer.setOnClickListener(this);
		// 测量
		measureLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_measure);
		tempButton = (LinearLayout) measureLayout.findViewById(R.id.ll_add_temp);
		weightButton = (LinearLayout) measureLayout.findViewById(R.id.ll_add_weight);
		tempButton.setOnClickListener(this);
		weightButton.setOnClickListener(this);
		tempView = (BaseTextView) measureLayout.findViewById(R.id.btn_temp);
		weightView = (BaseTextView) measureLayout
				.findViewById(R.id.btn_weight);
		scaleView = new ScaleView(activity);
		scaleView.setScaleListener(scaleListener);
		scaleView.setVisibility(View.GONE);
		
		
		// Today's bound is computed only here, so a panel kept past midnight needs another
		// updateToday call.
		updateToday();
	}

	/**
	 * Calendar.set with hour and minute keeps the current seconds and milliseconds, so the bound
	 * is 23:59 plus those.
	 */
	public void updateToday() {
		Calendar calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDate = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(todayYear, todayMonth - 1, todayDate, 23, 59);
        todayEndMillis = calendar.getTimeInMillis();
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		Resources res ;
		switch (v.getId()) {
		case R.id.btn_aiai:
			// Toggles the selection; selecting saves 6002 with {"type":1}, and deselecting retires
			// that day's 6002 row through updateRecord.
			aiaiButton.setSelected(aiaiButton.isSelected() ? false : true);
			if (aiaiButton.isSelected()) {
				aiaiButton.setTextColor(activity.getResources()
						.getColor(R.color.text_title_2));
				res = activity.getResources();
				aiaiButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						res.getDrawable(R.drawable.mouse_over_zi_bottom),
						null, null);
				aiaiButton.setText(res.getString(R.string.aiai_period_yes));
				saveRecord(6002, "type", 1);
			} else {
				aiaiButton.setTextColor(activity.getResources().getColor(
						R.color.text_title));
				res = activity.getResources();
				aiaiButton.setCompoundDrawablesWithIntrinsicBounds(null,
						res.getDrawable(R.drawable.n_zi_bottom), null, null);
				aiaiButton.setText(res.getString(R.string.aiai_period_no));
				updateRecord(6002, selectedYear, selectedMonth, selectedDate);
			}
			break;
		case R.id.btn_start:
			// Start button cycle: 0 goes to 1, 1 goes back to 0, and 2 (end marked) goes to 1
			// while the end button's icon and color are reset.
			if (healthBean.type == 0) {
				healthBean.type = 1;
				res = activity.getResources();
				startButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						res
								.getDrawable(R.drawable.mouse_over_start),
						null, null);
				startButton.setTextColor(activity.getResources()
						.getColor(R.color.text_title_2));
			} else if (healthBean.type == 1) {
				healthBean.type = 0;
				res = activity.getResources();
				startButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						res
								.getDrawable(R.drawable.n_start),
						null, null);
				startButton.setTextColor(activity.getResources().getColor(
						R.color.text_title));
			} else if (healthBean.type == 2) {
				healthBean.type = 1;
				res = activity.getResources();
				startButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								res
										.getDrawable(R.drawable.mouse_over_start),
								null, null);
				startButton.setTextColor(activity.getResources()
						.getColor(R.color.text_title_2));
				res = activity.getResources();
				endButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						res.getDrawable(R.drawable.n_end), null,
						null);
				endButton.setTextColor(activity.getResources().getColor(
						R.color.text_title));
			}
			// When the mark is cleared, period keys 6001 and 5001 leave jsonByType, and a
			// SymptomUploadThread starts only if one was present. The day's period row is then
			// retired. Any non-zero type is saved as a period mark instead.
			if(healthBean.type == 0){
				if(jsonByType.containsKey(6001) || jsonByType.containsKey(5001)){
					if(jsonByType.containsKey(6001)) jsonByType.remove(6001);
					if(jsonByType.containsKey(5001)) jsonByType.remove(5001);
					startReload();
				}
				updateRecord(6001, selectedYear, selectedMonth, selectedDate);
				hasPeriodSelection = false;
				healthBean.type = 0;
			}else{
				saveRecord(6001, "type", healthBean.type);
			}
			break;
		case R.id.btn_end:
			// End button cycle mirrors start: 0 goes to 2, 2 goes back to 0, and 1 goes to 2 while
			// start is visually reset.
			if (healthBean.type == 0) {
				healthBean.type = 2;
				res = activity.getResources();
				endButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						res
								.getDrawable(R.drawable.mouse_over_end),
						null, null);
				endButton.setTextColor(activity.getResources()
						.getColor(R.color.text_title_2));
			} else if (healthBean.type == 2) {
				healthBean.type = 0;
				res = activity.getResources();
				endButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								res
										.getDrawable(R.drawable.n_end),
								null, null);
				endButton.setTextColor(activity.getResources().getColor(
						R.color.text_title));
			} else if (healthBean.type == 1) {
				healthBean.type = 2;
				res = activity.getResources();
				startButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								res.getDrawable(R.drawable.n_start),
								null, null);
				startButton.setTextColor(activity.getResources().getColor(
						R.color.text_title));
				res = activity.getResources();
				endButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						res.getDrawable(R.drawable.mouse_over_end),
						null, null);
				endButton.setTextColor(activity.getResources()
						.getColor(R.color.text_title_2));
			}
			if(healthBean.type == 0){
				if(jsonByType.containsKey(6001) || jsonByType.containsKey(5001)){
					if(jsonByType.containsKey(6001)) jsonByType.remove(6001);
					if(jsonByType.containsKey(5001)) jsonByType.remove(5001);
					startReload();
				}
				updateRecord(6001, selectedYear, selectedMonth, selectedDate);
				hasPeriodSelection = false;
				healthBean.type = 0;
			}else{
				saveRecord(6001, "type", healthBean.type);
			}
			break;
		case R.id.ll_status_result:
		// The dialog is built once on first use and reused; each open passes the current period
		// flag, period type and tableData.data.
		case R.id.ll_empty://选择症状
			if(selectDialog == null) {
				selectDialog = new SymptomDialog(activity);
				selectDialog.setListener(selectionCallback);
			}
			selectDialog.open(hasPeriodSelection, healthBean.type, tableData.data);
			selectDialog.show();
			break;
		case R.id.ll_add_temp:
			// The temperature picker (mode 1) starts at the stored value or at 36.5 when none is
			// recorded.
			scaleView.showPicker(1, healthBean.temp > 0 ? healthBean.temp : 36.5f);
			setScaleVisible(true);
			break;
		case R.id.ll_add_weight:
			// The weight picker (mode 2) falls back to the latest weight kept in preferences.
			scaleView.showPicker(2, healthBean.weight > 0 ? healthBean.weight : settings.getLatestWeight());
			setScaleVisible(true);
			break;
		case R.id.tv_to_done:
			if (listener != null) {
				listener.onRefresh();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Loads every sub-category (-1) for the selected date into healthBean. Column 5 is the line
	 * type, 25 the data and 28 the sub-category. Only line type 6 rows are parsed, each
	 * overwriting healthBean's sub_catId and data before getDataStringToBean merges it. A row that
	 * fails to parse is printed and skipped.
	 */
	private void loadRecords() {
        CalendarDatabase mDb = CalendarDatabase.getInstance(activity);
        Cursor c = mDb.getHealthyByDate(-1, selectedYear, selectedMonth, selectedDate);
        if (c == null) return;
        if(c.getCount() > 0){
        	// A fresh cursor sits before the first row, so moveToNext visits every row starting
        	// with the first.
        	while (c.moveToNext()) {
                int type = c.getInt(5);
                int sub_catId = c.getInt(28);
                String data = c.getString(25);
                healthBean.sub_catId = sub_catId;
                healthBean.data = data;
                switch (type) {
                case 6:
                    try {
                    	healthBean.getDataStringToBean(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
                }
            }
        }
        c.close();
    }

	private void clearJsonMap() {
		jsonByType.clear();
	}
	
	/**
	 * Starts a new CreditsFetchThread per call; nothing here waits for it.
	 */
	private void startSync() {
		CreditsFetchThread thread = new CreditsFetchThread(this);
		thread.start();
	}
	
	/**
	 * Starts a new SymptomUploadThread per call, used when period marks leave jsonByType.
	 */
	final void startReload() {
		SymptomUploadThread thread = new SymptomUploadThread(this);
		thread.start();
	}
}
