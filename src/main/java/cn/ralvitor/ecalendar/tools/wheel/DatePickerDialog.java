package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Wheel dialog that picks either a date, solar or lunar (switchable), or an hour and minute. The
 * picked values are in year/month/day (isSolar tells the calendar) or hour/minute. A button given
 * no listener just closes the dialog.
 */
public class DatePickerDialog extends Dialog {

    public static final int MIN_YEAR = AppUtils.MIN_YEAR;

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public boolean isSolar;
    boolean dateChanged = false;

    final CnNongLiManager calendarHelper = new CnNongLiManager();
    final String[] lunarMonthNames = CnNongLiManager.lunarMonth;
    final String[] lunarDays30 = CnNongLiManager.lunarDate;
    final String[] lunarDays29 = Arrays.copyOf(CnNongLiManager.lunarDate, 29);

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    TextView solarLabel;
    TextView lunarLabel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final Button positiveButton;
    private final Button negativeButton;

    /**
     * Date mode: year, month and day are read in the calendar isSolar names.
     */
    public DatePickerDialog(Context context, boolean isSolar, int year, int month, int day) {
        super(context);
        this.isSolar = isSolar;
        this.year = year;
        this.month = month;
        this.day = day;
        rootLayout = new LinearLayout(context);
        titleText = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        buildFrame(context);

        RadioGroup calendarGroup = new RadioGroup(context);
        calendarGroup.setOrientation(LinearLayout.HORIZONTAL);
        calendarGroup.setGravity(Gravity.CENTER);
        solarLabel = addRadio(calendarGroup, R.id.solar_radio, "公历");
        lunarLabel = addRadio(calendarGroup, R.id.lunar_radio, "农历");
        calendarGroup.check(isSolar ? R.id.solar_radio : R.id.lunar_radio);
        (isSolar ? solarLabel : lunarLabel).setTextColor(context.getResources().getColor(R.color.my_color_2da4ff));
        calendarGroup.setOnCheckedChangeListener(new CalendarTypeListener(this));
        rootLayout.addView(calendarGroup, 1);

        LinearLayout wheels = addWheelRow(context);
        yearWheel = addWheel(wheels, context);
        yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, AppUtils.MAX_YEAR, "%d年"));
        monthWheel = addWheel(wheels, context);
        dayWheel = addWheel(wheels, context);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        yearWheel.setCurrentItem(year - MIN_YEAR);
        if (isSolar) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            dayWheel.setAdapter(new NumericWheelAdapter(1, getMaxDay(true, year, month), "%02d日"));
        } else {
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(lunarMonthNames));
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(
                    getMaxDay(false, year, month) == 30 ? lunarDays30 : lunarDays29));
        }
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == dayWheel) {
                    DatePickerDialog.this.day = newValue + 1;
                    return;
                }
                if (wheel == yearWheel) {
                    DatePickerDialog.this.year = MIN_YEAR + newValue;
                } else {
                    DatePickerDialog.this.month = newValue + 1;
                }
                int maxDay = getMaxDay(DatePickerDialog.this.isSolar, DatePickerDialog.this.year,
                        DatePickerDialog.this.month);
                dayWheel.setAdapter(DatePickerDialog.this.isSolar ? new NumericWheelAdapter(1, maxDay, "%02d日")
                        : new ArrayWheelAdapter<String>(maxDay == 30 ? lunarDays30 : lunarDays29));
                if (DatePickerDialog.this.day > maxDay) {
                    DatePickerDialog.this.day = maxDay;
                    dayWheel.setCurrentItem(maxDay - 1);
                }
            }
        };
        yearWheel.addChangingListener(dateListener);
        monthWheel.addChangingListener(dateListener);
        dayWheel.addChangingListener(dateListener);
    }

    /**
     * Time mode: 24-hour hour and minute wheels.
     */
    public DatePickerDialog(Context context, int hour, int minute) {
        super(context);
        this.hour = hour;
        this.minute = minute;
        rootLayout = new LinearLayout(context);
        titleText = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        buildFrame(context);

        LinearLayout wheels = addWheelRow(context);
        hourWheel = addWheel(wheels, context);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        minuteWheel = addWheel(wheels, context);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        OnWheelChangedListener timeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == hourWheel) {
                    DatePickerDialog.this.hour = newValue;
                } else {
                    DatePickerDialog.this.minute = newValue;
                }
            }
        };
        hourWheel.addChangingListener(timeListener);
        minuteWheel.addChangingListener(timeListener);
    }

    private void buildFrame(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(18);
        titleText.setVisibility(View.GONE);
        rootLayout.addView(titleText);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rootLayout.addView(buttons);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        setContentView(rootLayout);
    }

    private LinearLayout addWheelRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        rootLayout.addView(row, rootLayout.getChildCount() - 1);
        return row;
    }

    private static WheelView addWheel(LinearLayout row, Context context) {
        WheelView wheel = new WheelView(context);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static RadioButton addRadio(RadioGroup group, int id, String text) {
        RadioButton radio = new RadioButton(group.getContext());
        radio.setId(id);
        radio.setText(text);
        group.addView(radio);
        return radio;
    }

    /**
     * Days in the month: 28 to 31 for a solar month, 29 or 30 for a (non-leap) lunar month.
     */
    int getMaxDay(boolean isSolar, int year, int month) {
        if (!isSolar) {
            return calendarHelper.monthDays(year, month);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
