package cn.ralvitor.ecalendar;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(R.layout.oneday_activity);
    this.dayBean = new DayBean();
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
    this.dayLayout.setOnClickListener(createClickListener());
    this.festivalLayout.setOnClickListener(createClickListener());
    this.taskLayout.setOnClickListener(createClickListener());
    this.lunarLayout.setOnClickListener(createClickListener());
    this.eventLayout.setOnClickListener(createClickListener());
    this.noteLayout.setOnClickListener(createClickListener());
    this.holidayLayout.setOnClickListener(createClickListener());
    this.almanacLayout.setOnClickListener(createClickListener());
    DayBean localDayBean1 = this.dayBean;
    this.dateText.setText(localDayBean1.year + this.yearSuffix + localDayBean1.month + this.monthSuffix + localDayBean1.day + this.daySuffix);
    this.weekText.setText(localDayBean1.weekName);
    TextView localTextView1 = this.lunarDateText;
    DayBean localDayBean2 = this.dayBean;
    int i = localDayBean2.year;
    int j = localDayBean2.month;
    int k = localDayBean2.day;
    String str1 = String.valueOf(i);
    String str2 = String.valueOf(j);
    String str3 = String.valueOf(k);
    if (j < 10)
    	str2 = "0" + j;
    if (k < 10)
    	str3 = "0" + k;
    localTextView1.setText(getWeekOfYear(str1 + "-" + str2 + "-" + str3) + "");
    this.ganzhiText.setText(localDayBean2.ganzhi);
    this.festivalText.setText(localDayBean2.lunarYearName + localDayBean2.animalName + this.yearSuffix + localDayBean2.lunarMonthName);
    this.lunarText.setText("[" + localDayBean2.lunarMonth + this.monthSuffix + localDayBean2.lunarDay + this.daySuffix + "]");
    StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(localDayBean2.termName));
    String str5;
    if (localDayBean2.termNote.equals(""))
      str5 = "";
    else
      str5 = "[" + localDayBean2.termNote + "]";
    String str6 = localStringBuilder1.append(str5).toString();
    if (str6.equals(""))
    {
      this.termText.setVisibility(8);
    }
    else
    {
      this.termText.setVisibility(0);
      this.termText.setText(str6);
    }
    String str7 = this.dayBean.getHoliday();
    if (str7 == null)
      this.holidayText.setText(getResources().getString(R.string.no_holiday));
    else
      this.holidayText.setText(str7);
    String str8 = String.valueOf(this.dayBean.starIndex);
    if (str8 == null)
    {
      this.starLayout.setVisibility(8);
    }
    else
    {
      this.starLayout.setVisibility(0);
      switch (Integer.parseInt(str8))
      {
      default:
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
    String str9 = this.dayBean.getAgeText();
    if (str9 == null)
      this.ageText.setText(getResources().getString(R.string.zodiac_xiaohuli));
    else
      this.ageText.setText(str9);
    new OneDayLoadThread(this, this.dayBean.almanacKey, this.dayBean.almanacSubKey).start();
  }

  @Override
  protected void onDestroy()
  {
    this.isActive = false;
    super.onDestroy();
  }
  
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
