package cn.ralvitor.ecalendar.tools.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.Calendar;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Embedded date wheels with a solar/lunar switch and, when asked for, a "no year" box. Every change
 * goes to the DateCallback; isSolar and noYear can be read back at any time.
 */
public class DatePickerFragment extends Fragment {

    static final int minYear = AppUtils.MIN_YEAR;

    public boolean isSolar;
    public boolean noYear;
    private boolean canIgnoreYear;
    int year;
    int month;
    int day;
    int previousMaxDay;
    boolean leapMonth = false;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    final String[] monthNames = CnNongLiManager.lunarMonth;
    final String[] dayNames30 = CnNongLiManager.lunarDate;
    final String[] dayNames29 = Arrays.copyOf(CnNongLiManager.lunarDate, 29);
    private final CnNongLiManager lunarManager = new CnNongLiManager();
    private DateCallback listener;

    /**
     * year, month and day are read in the calendar isSolar names; canIgnoreYear shows the box that
     * sets noYear.
     */
    public static DatePickerFragment newInstance(boolean isSolar, boolean noYear, boolean canIgnoreYear,
            int year, int month, int day) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSolar", isSolar);
        args.putBoolean("noYear", noYear);
        args.putBoolean("canIgnoreYear", canIgnoreYear);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        isSolar = args.getBoolean("isSolar");
        noYear = args.getBoolean("noYear");
        canIgnoreYear = args.getBoolean("canIgnoreYear");
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout options = new LinearLayout(getActivity());
        options.setGravity(Gravity.CENTER);
        RadioGroup calendarGroup = new RadioGroup(getActivity());
        calendarGroup.setOrientation(LinearLayout.HORIZONTAL);
        final RadioButton solarRadio = new RadioButton(getActivity());
        solarRadio.setText("公历");
        calendarGroup.addView(solarRadio);
        RadioButton lunarRadio = new RadioButton(getActivity());
        lunarRadio.setText("农历");
        calendarGroup.addView(lunarRadio);
        (isSolar ? solarRadio : lunarRadio).setChecked(true);
        options.addView(calendarGroup);
        if (canIgnoreYear) {
            CheckBox noYearBox = new CheckBox(getActivity());
            noYearBox.setText("忽略年份");
            noYearBox.setChecked(noYear);
            noYearBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    noYear = isChecked;
                    yearWheel.setVisibility(noYear ? View.GONE : View.VISIBLE);
                    notifyDateChanged();
                }
            });
            options.addView(noYearBox);
        }
        root.addView(options);

        LinearLayout wheels = new LinearLayout(getActivity());
        yearWheel = addWheel(wheels);
        monthWheel = addWheel(wheels);
        dayWheel = addWheel(wheels);
        root.addView(wheels);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, AppUtils.MAX_YEAR, "%d"));
        yearWheel.setVisibility(noYear ? View.GONE : View.VISIBLE);
        setWheels();
        yearWheel.addChangingListener(new YearListener(this));
        monthWheel.addChangingListener(new MonthListener(this));
        dayWheel.addChangingListener(new DayListener(this));
        calendarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchCalendar(checkedId == solarRadio.getId());
            }
        });
        return root;
    }

    private WheelView addWheel(LinearLayout row) {
        WheelView wheel = new WheelView(getActivity());
        wheel.setCyclic(true);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Fills the month and day wheels for the current calendar and moves all wheels to the date.
     */
    private void setWheels() {
        previousMaxDay = daysInMonth(isSolar, year, month);
        if (isSolar) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            dayWheel.setAdapter(new NumericWheelAdapter(1, previousMaxDay, "%02d"));
        } else {
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(monthNames, 4));
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(previousMaxDay == 30 ? dayNames30 : dayNames29, 4));
        }
        // The wheel listeners rewrite the fields as each wheel moves, so the date is kept first.
        int y = year, m = month, d = day;
        yearWheel.setCurrentItem(y - minYear);
        monthWheel.setCurrentItem(m - 1);
        dayWheel.setCurrentItem(d - 1);
    }

    /**
     * Converts the held date to the other calendar and shows it there.
     */
    private void switchCalendar(boolean toSolar) {
        if (toSolar == isSolar) {
            return;
        }
        long[] date = toSolar ? lunarManager.nongliToGongli(year, month, day, false)
                : lunarManager.calGongliToNongli(year, month, day);
        isSolar = toSolar;
        year = (int) date[0];
        month = (int) date[1];
        day = (int) date[2];
        setWheels();
        notifyDateChanged();
    }

    /**
     * 28 to 31 days for a solar month, 29 or 30 for a (non-leap) lunar month.
     */
    int daysInMonth(boolean isSolar, int year, int month) {
        if (!isSolar) {
            return lunarManager.monthDays(year, month);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    void notifyDateChanged() {
        if (listener != null) {
            listener.onDateChanged(year, month, Math.min(day, daysInMonth(isSolar, year, month)));
        }
    }
}
