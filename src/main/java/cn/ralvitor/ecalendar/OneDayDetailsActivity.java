/*
 * Shows the details of one calendar day, passed as a serialized string in the cnDayBean extra.
 * onCreate parses that string into a DayBean, binds the views and gives each clickable section a
 * listener. It then fills in date, weekday, week number, ganzhi, lunar, solar-term, holiday,
 * star-sign and age text from the bean. Almanac data is loaded last on OneDayLoadThread using the
 * bean's almanac keys. isActive turns false in onDestroy, so code holding the activity can see it
 * is closing.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlmanacData;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.common.EActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OneDayDetailsActivity extends EActivity
{
  TextView almanacText1;
  TextView almanacText2;
  AlmanacData almanac = null;
  private TextView ageText;
  private String daySuffix;
  private LinearLayout dayLayout;
  DayBean dayBean = null;
  private TextView dateText;
  private LinearLayout eventLayout;
  private TextView festivalText;
  private LinearLayout festivalLayout;
  Handler handler = new OneDayHandler(this);
  private TextView holidayText;
  private LinearLayout holidayLayout;
  boolean isActive = true;
  private TextView lunarDateText;
  private TextView lunarText;
  private LinearLayout lunarLayout;
  private String monthSuffix;
  private LinearLayout noteLayout;
  private TextView termText;
  private LinearLayout taskLayout;
  private TextView starText;
  private LinearLayout starLayout;
  private LinearLayout almanacLayout;
  private String yearSuffix;
  private TextView weekText;
  private TextView ganzhiText;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.oneday_activity);
    this.dayBean = new DayBean();
    // The bean must be parsed before any field of it is read below; every view's text comes from
    // it.
    this.dayBean.parse(getIntent().getStringExtra("cnDayBean"));
    this.yearSuffix = getResources().getString(R.string.year);
    this.monthSuffix = getResources().getString(R.string.month);
    this.daySuffix = getResources().getString(R.string.day);
    this.dayLayout = ((LinearLayout)findViewById(R.id.layout_day));
    this.dateText = ((TextView)findViewById(R.id.text_date));
    this.weekText = ((TextView)findViewById(R.id.text_week));
    this.ganzhiText = ((TextView)findViewById(R.id.text_ganzhi));
    this.festivalText = ((TextView)findViewById(R.id.text_festival));
    this.lunarText = ((TextView)findViewById(R.id.text_lunar));
    this.termText = ((TextView)findViewById(R.id.text_term));
    this.holidayText = ((TextView)findViewById(R.id.text_on_holiday));
    this.starText = ((TextView)findViewById(R.id.text_star));
    this.festivalLayout = ((LinearLayout)findViewById(R.id.layout_festival));
    this.almanacText1 = ((TextView)findViewById(R.id.text_almanac1));
    this.almanacText2 = ((TextView)findViewById(R.id.text_almanac2));
    this.lunarDateText = ((TextView)findViewById(R.id.text_lunar_topline));
    this.ageText = ((TextView)findViewById(R.id.text_age));
    this.starLayout = ((LinearLayout)findViewById(R.id.layout_star));
    this.taskLayout = ((LinearLayout)findViewById(R.id.layout_task));
    this.lunarLayout = ((LinearLayout)findViewById(R.id.layout_lunar));
    this.eventLayout = ((LinearLayout)findViewById(R.id.layout_event));
    this.noteLayout = ((LinearLayout)findViewById(R.id.layout_note));
    this.holidayLayout = ((LinearLayout)findViewById(R.id.layout_on_holiday));
    this.almanacLayout = ((LinearLayout)findViewById(R.id.layout_almanac));
    // Each section gets its own OneDayClickListener, and each holds this activity, so any state
    // they share lives on the activity.
    this.dayLayout.setOnClickListener(createClickListener());
    this.festivalLayout.setOnClickListener(createClickListener());
    this.taskLayout.setOnClickListener(createClickListener());
    this.lunarLayout.setOnClickListener(createClickListener());
    this.eventLayout.setOnClickListener(createClickListener());
    this.noteLayout.setOnClickListener(createClickListener());
    this.holidayLayout.setOnClickListener(createClickListener());
    this.almanacLayout.setOnClickListener(createClickListener());
    // Parts are joined with localized suffixes and no zero padding, e.g. year 2012, month 3, day 5
    // gives 2012<year>3<month>5<day>.
    this.dateText.setText(this.dayBean.year + this.yearSuffix + this.dayBean.month + this.monthSuffix + this.dayBean.day + this.daySuffix);
    this.weekText.setText(this.dayBean.weekName);
    int year = this.dayBean.year;
    int month = this.dayBean.month;
    int day = this.dayBean.day;
    String yearText = String.valueOf(year);
    String monthText = String.valueOf(month);
    String dayText = String.valueOf(day);
    // Month and day are padded to form yyyy-MM-dd text such as 2012-03-05. lunarDateText then
    // receives the week-of-year number from that date, or 0 if parsing fails.
    if (month < 10)
    	monthText = "0" + month;
    if (day < 10)
    	dayText = "0" + day;
    this.lunarDateText.setText(getWeekOfYear(yearText + "-" + monthText + "-" + dayText) + "");
    this.ganzhiText.setText(this.dayBean.ganzhi);
    this.festivalText.setText(this.dayBean.lunarYearName + this.dayBean.animalName + this.yearSuffix + this.dayBean.lunarMonthName);
    this.lunarText.setText("[" + this.dayBean.lunarMonth + this.monthSuffix + this.dayBean.lunarDay + this.daySuffix + "]");
    // String.valueOf turns a null termName into the text "null" rather than failing.
    StringBuilder termBuilder = new StringBuilder(String.valueOf(this.dayBean.termName));
    String termNoteText;
    if (this.dayBean.termNote.equals(""))
      termNoteText = "";
    else
      termNoteText = "[" + this.dayBean.termNote + "]";
    String termLine = termBuilder.append(termNoteText).toString();
    // The term line is hidden only when both the name and the note are empty. For example, an
    // empty name with note X shows "[X]".
    if (termLine.equals(""))
    {
      this.termText.setVisibility(View.GONE);
    }
    else
    {
      this.termText.setVisibility(View.VISIBLE);
      this.termText.setText(termLine);
    }
    String holiday = this.dayBean.getHoliday();
    if (holiday == null)
      this.holidayText.setText(getResources().getString(R.string.no_holiday));
    else
      this.holidayText.setText(holiday);
    String starIndex = String.valueOf(this.dayBean.starIndex);
    if (starIndex == null)
    {
      this.starLayout.setVisibility(View.GONE);
    }
    else
    {
      this.starLayout.setVisibility(View.VISIBLE);
      // Indices 0 to 2 use dedicated string resources. Any other index is read from the astro
      // string array at that same position, so an index past the array's end throws.
      switch (Integer.parseInt(starIndex))
      {
      default:
        this.starText.setText(getResources().getStringArray(R.array.astro)[Integer.parseInt(starIndex)]);
        break;
      case 0:
        this.starText.setText(getResources().getString(R.string.constellation_aries));
        break;
      case 1:
        this.starText.setText(getResources().getString(R.string.constellation_taurus));
        break;
      case 2:
        this.starText.setText(getResources().getString(R.string.constellation_gemini));
        break;
      }
    }
    String age = this.dayBean.getAgeText();
    if (age == null)
      this.ageText.setText(getResources().getString(R.string.zodiac_xiaohuli));
    else
      this.ageText.setText(age);
    // Starts only after every view is filled, on its own thread, using the bean's almanacKey and
    // almanacSubKey.
    new OneDayLoadThread(this, this.dayBean.almanacKey, this.dayBean.almanacSubKey).start();
  }

  @Override
  protected void onDestroy()
  {
    // isActive is cleared before the superclass teardown runs.
    this.isActive = false;
    super.onDestroy();
  }
  
  /**
   * Parses yyyy-MM-dd text and returns WEEK_OF_YEAR, with weeks starting on Sunday and week 1
   * being the week that holds January 1. For example, 2012-01-01, a Sunday, is week 1, and
   * 2012-01-08 is week 2. A late-December day in the week of the next January 1 reports week 1,
   * e.g. 2012-12-30. A parse failure is printed and returns 0.
   */
  private static int getWeekOfYear(String dateString){
	  int week = 0;
	  SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(1);
		try {
			calendar.setTime(simpleFormatter.parse(dateString));
			week = calendar.get(Calendar.WEEK_OF_YEAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return week;
  }

  private View.OnClickListener createClickListener()
  {
    return new OneDayClickListener(this);
  }
}
