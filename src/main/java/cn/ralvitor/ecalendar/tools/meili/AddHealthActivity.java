/*
 * Shows a one-day health entry screen. onCreate creates the Calendar first, and initData reads the
 * day from intent extras, falling back to today. It then builds an EcalendarTableDataBean whose
 * start and end fields both hold that day at the current hour and minute. initViews wires the top
 * bar and the AddHealthView with the same date, the starting status and the listener. Back
 * finishes with no result set here. Confirm sets RESULT_OK and then starts ActivityFinishThread
 * with this activity.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.view.AddHealthView;
import cn.ralvitor.ecalendar.view.ValueSelectListener;

import java.util.Calendar;

public class AddHealthActivity extends EFragmentActivity implements View.OnClickListener {
    private AddHealthView healthView;
    private BaseButton backButton;
    private BaseButton confirmButton;
    private BaseTextView titleText;
    private EcalendarTableDataBean eventData;
    /**
     * Both status fields start at 0. initData copies oneDayStatus into originalStatus before the
     * view receives it, so the starting value is kept.
     */
    private int originalStatus = 0;
    private int oneDayStatus = 0;
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    private boolean isYima = false;
    
    
    Handler handler = new AddHealthHandler(this);
    ValueSelectListener resultListener = new TypeResultListener(this);
    
    /**
     * Needs calendar to be set, which onCreate does first. The "month" extra is 1-based, so the
     * default adds 1 to the 0-based Calendar.MONTH.
     */
    private void initData() {
        year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
        month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        day = getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
        isYima = getIntent().getBooleanExtra("isYima", false);
        originalStatus = oneDayStatus;
        eventData = new EcalendarTableDataBean();
        eventData.catId = -1;
        eventData.isRing = 0;
        eventData.syear = year;
        eventData.smonth = month;
        eventData.sdate = day;
        eventData.shour = calendar.get(Calendar.HOUR_OF_DAY);
        eventData.sminute = calendar.get(Calendar.MINUTE);
        // The end fields copy the start fields, so the event begins and ends at the same minute.
        eventData.nyear = eventData.syear;
        eventData.nmonth = eventData.smonth;
        eventData.ndate = eventData.sdate;
        eventData.nhour = eventData.shour;
        eventData.nminute = eventData.sminute;
        // Calendar months are 0-based, so month 3 becomes 2. set() leaves seconds and milliseconds
        // at their current values, so time carries them.
        calendar.set(year, month - 1, day, eventData.shour, eventData.sminute);
        eventData.time = calendar.getTimeInMillis();
        eventData.lineType = 6;
    }
    
    private void initViews() {
        backButton = (BaseButton) findViewById(R.id.top_btn_back);
        backButton.setOnClickListener(this);
        confirmButton = (BaseButton) findViewById(R.id.top_btn_confirm);
        confirmButton.setOnClickListener(this);
        titleText = (BaseTextView) findViewById(R.id.top_title);
        // For month 3 and day 5 the title reads "3", the yue string, "5", the ri string, a space,
        // then the menstruation string.
        titleText.setText(month + getString(R.string.yue) + day + getString(R.string.ri) + " " + getString(R.string.menstruation));
        titleText.setOnClickListener(this);
        
        healthView = (AddHealthView) findViewById(R.id.add_health_view);
        healthView.setOneDayStatus(oneDayStatus);
        healthView.setDate(year, month, day);
        healthView.setIsYama(isYima);
        healthView.setResultListener(resultListener);
        // The cast assumes the inner layout sits in a RelativeLayout; any other parent type throws
        // ClassCastException. Its margins are cleared for this screen.
        LinearLayout mainLayout = (LinearLayout) healthView.findViewById(R.id.main_LinearLayout);
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        mainLayout.setLayoutParams(lp);
        
    }
    
    private void startSubmitThread() {
        new ActivityFinishThread(this).start();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isUseGestureView() {
        return true;
    }

    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }

    @Override
    public int getAsGestureViewScale() {
        return 7;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_btn_back:
            finish();
            break;
        case R.id.top_btn_confirm:
            // The result is set before the thread starts, so RESULT_OK is already in place when
            // ActivityFinishThread runs.
            setResult(Activity.RESULT_OK);
            startSubmitThread();
            break;
        default:
            break;
        }
        
    }

    /**
     * setContentView must come before initViews so findViewById finds the views. calendar must
     * exist before initData reads defaults from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_health_activity);
        calendar = Calendar.getInstance();
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
