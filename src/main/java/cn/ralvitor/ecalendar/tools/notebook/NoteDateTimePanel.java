/*
 * A popup panel that shows a note's date, weekday, lunar date, time, city and weather, and lets
 * the user change the date or time through a wheel picker. bind keeps the note object itself and
 * fills the views from it. The picker listeners write the picked values into that same object and
 * call bind again. A date change also starts WeatherFetchThread, which writes the weather fields
 * on a background thread and posts message 1 so bind runs again on the handler's thread. bind must
 * run before any row is tapped, because onClick reads noteBook.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Calendar;

public class NoteDateTimePanel implements View.OnClickListener {
    
    AppSettings settings;
    Activity activity;
    DatePickerDialog picker;
    /**
     * Optional. DateSetListener calls it with the new year, month and day, and skips it when it is
     * null.
     */
    IntTripleCallback dateChangeListener;
    /**
     * The note on display. The picker listeners and the weather thread all write into this same
     * object.
     */
    EcalendarTableNoteBook noteBook;
    
    private LinearLayout dateRow;
    private LinearLayout timeRow;
    private LinearLayout reminderRow;
    private PopupWindow popup;
    /**
     * Bound to the thread that builds the panel. WeatherFetchThread posts to it from its
     * background thread.
     */
    Handler handler;
    
    private ImageView arrowIcon;
    
    private BaseTextView dayText;
    private BaseTextView yearMonthText;
    private BaseTextView lunarText;
    private BaseTextView cityText;
    private BaseTextView weatherText;
    private BaseTextView timeText;
    private BaseTextView festivalText;
    private BaseTextView weekText;
    /**
     * City name read from settings at the last weather fetch. WeatherFetchThread passes it to the
     * weather loader.
     */
    String city;
    private String[] weekNames;
    /**
     * Set to true in the constructor. When it is false, bind disables the date row.
     */
    private boolean editable;
    
    /**
     * Builds the panel's popup; bind fills it from a note and showDialogAsDropUp shows it.
     */
    public NoteDateTimePanel(Activity activity) {
        this.activity = activity;
        settings = AppSettings.getInstance(activity);
        weekNames = activity.getResources().getStringArray(R.array.weeks);
        editable = true;
        // Message 1: the weather fetch has finished.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    bind(noteBook);
                }
            }
        };
        View view = View.inflate(activity, R.layout.note_date_time_panel, null);
        dateRow = (LinearLayout) view.findViewById(R.id.ll_panel_date);
        timeRow = (LinearLayout) view.findViewById(R.id.ll_panel_time);
        reminderRow = (LinearLayout) view.findViewById(R.id.ll_panel_reminder);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_panel_arrow);
        dayText = (BaseTextView) view.findViewById(R.id.tv_panel_day);
        yearMonthText = (BaseTextView) view.findViewById(R.id.tv_panel_year_month);
        lunarText = (BaseTextView) view.findViewById(R.id.tv_panel_lunar);
        cityText = (BaseTextView) view.findViewById(R.id.tv_panel_city);
        weatherText = (BaseTextView) view.findViewById(R.id.tv_panel_weather);
        timeText = (BaseTextView) view.findViewById(R.id.tv_panel_time);
        festivalText = (BaseTextView) view.findViewById(R.id.tv_panel_festival);
        weekText = (BaseTextView) view.findViewById(R.id.tv_panel_week);
        dateRow.setOnClickListener(this);
        timeRow.setOnClickListener(this);
        reminderRow.setOnClickListener(this);
        // A background drawable, here fully transparent, works with setOutsideTouchable so that a
        // touch outside the panel closes the popup. Because the window is focusable, it takes key
        // and touch input while it is open.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
    }
    
    /**
     * Shows the panel just above the anchor.
     */
    public void showDialogAsDropUp(View anchor) {
        // With Gravity.BOTTOM, the y offset lifts the popup's bottom edge that many pixels above
        // the window bottom. For example, a 48px anchor at the bottom of the screen leaves the
        // popup sitting directly on top of it.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
    }
    
    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 7 onto weekNames indexes 0 to 6. For example, 4
     * (Calendar.WEDNESDAY) gives weekNames[3]. Any value outside 1 to 7 returns an empty string.
     */
    private String getWeekName(int dayOfWeek)
    {
        String weekname = "";
        if (dayOfWeek == 1)
        {
            weekname = weekNames[0];
        }
        else if (dayOfWeek == 2)
        {
            weekname = weekNames[1];
        }
        else if (dayOfWeek == 3)
        {
            weekname = weekNames[2];
        }
        else if (dayOfWeek == 4)
        {
            weekname = weekNames[3];
        }
        else if (dayOfWeek == 5)
        {
            weekname = weekNames[4];
        }
        else if (dayOfWeek == 6)
        {
            weekname = weekNames[5];
        }
        else if (dayOfWeek == 7)
        {
            weekname = weekNames[6];
        }
        return weekname;
    }
    
    /**
     * Stores the settings city in both city and the note, then starts WeatherFetchThread for the
     * month and day. The thread posts message 1 when it is done, which re-runs bind.
     */
    final void fetchWeather(int year, int month, int day)
    {
        city = settings.getCityName();
        noteBook.city = city;
        new WeatherFetchThread(this, month, day).start();
        
    }
    
    public void dismissPopup() {
        if (popup != null && popup.isShowing()) popup.dismiss();
        
    }
    
    /**
     * nb must not be null, and neither may nb.weather, since equals is called on it. The note is
     * kept by reference, so later edits through the listeners change the caller's object.
     */
    public void bind(EcalendarTableNoteBook nb) {
        noteBook = nb;
        
        if (editable) {
            dateRow.setEnabled(true);
            arrowIcon.setVisibility(View.VISIBLE);
        }
        else {
            dateRow.setEnabled(false);
        }
        cityText.setText(nb.city);
        dayText.setText("" + nb.sdate);
        // The month is shown unpadded, for example 5 rather than 05. The day of the month goes in
        // dayText.
        yearMonthText.setText(nb.syear + "-" + nb.smonth + "-");
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence smonth - 1. The note stores 1-based months.
        c.set(nb.syear, nb.smonth - 1, nb.sdate, nb.shour, nb.sminute);
        weekText.setText(getWeekName(c.get(Calendar.DAY_OF_WEEK)));
        timeText.setText(AppUtils.formatTwoDigits(nb.shour) + ":" + AppUtils.formatTwoDigits(nb.sminute));
        // lunar[1] and lunar[2] are used as 1-based values, so each is reduced by one to index
        // lunarMonth and lunarDate.
        long[] lunar = new CnNongLiManager()
                .calGongliToNongli(nb.syear, nb.smonth, nb.sdate);
        lunarText.setText(CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                + CnNongLiManager.lunarDate[(int) lunar[2] - 1]);
        // The festival text is set only when lunar[6] is 1. Otherwise it is cleared, so a value
        // from a previous date does not linger.
        festivalText.setText(lunar[6] == 1 ? activity.getResources()
                .getString(R.string.holiday_Quxi) : "");
        // An empty weather string hides the row. WeatherFetchThread leaves that empty value when
        // it has no data.
        if (!nb.weather.equals("")) {
            weatherText.setVisibility(View.VISIBLE);
            weatherText.setText(nb.weather);
        }
        else {
            weatherText.setVisibility(View.GONE);
        }
    }
    
    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }
    
    @Override
    public void onClick(View v) {
        if (v == dateRow) {
            // A tap while a date picker is still showing is ignored, so only one date picker opens
            // at a time.
            if (picker != null && picker.isShowing()) {
                return;
            }
            // The three-int form is filled with the note's date. DateSetListener reads
            // picker.year, month and day back when the user confirms.
            picker = new DatePickerDialog(activity, true, noteBook.syear, noteBook.smonth, noteBook.sdate);
            picker.setTitleText(activity.getResources().getString(R.string.please_choose));
            picker.setPositiveButton(activity.getResources().getString(R.string.word_confirm), new DateSetListener(this));
            picker.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
            picker.show();
            
        } else if (v == timeRow) {
            // The same picker field is reused in the two-int form with the note's hour and minute.
            // TimeSetListener reads picker.hour and minute back.
            picker = new DatePickerDialog(activity, noteBook.shour, noteBook.sminute);
            picker.setTitleText(activity.getResources().getString(R.string.str_choose_time));
            picker.setPositiveButton(activity.getResources().getString(R.string.word_confirm), new TimeSetListener(this));
            picker.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
            picker.show();
            
        } else if (v == reminderRow) {
            
        }
    }
}
