/*
 * Shows the details of one weather alarm in a dialog built once from the weather_alarm_detail
 * layout. The constructor inflates the layout and binds its views, so showAlarm can be called
 * again to refill the same views with another alarm. Touching outside the dialog closes it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherAlarmDialog extends Dialog {
	
	private LayoutInflater inflater;
	private View view;
	private BaseTextView typeText,timeText,detailText,standardText,suggestText;
	private ETNetworkImageView alarmImage;
	private LinearLayout standardLayout,suggestLayout;
	private Context context;

	public WeatherAlarmDialog(Context _context, int theme) {
		super(_context, theme);
		context = _context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.weather_alarm_detail, null);
		setContentView(view);
		bindViews(view);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Binds the fields to views by id. The layout must contain every one of these ids, or
	 * showAlarm throws NullPointerException when it sets that view.
	 */
	private void bindViews(View view){
		alarmImage = (ETNetworkImageView) view.findViewById(R.id.city_icon);
		typeText = (BaseTextView) view.findViewById(R.id.city_text);
		timeText = (BaseTextView) view.findViewById(R.id.alarm_time);
		detailText = (BaseTextView) view.findViewById(R.id.alarm_detail);
		standardText = (BaseTextView) view.findViewById(R.id.alarm_standard);
		suggestText = (BaseTextView) view.findViewById(R.id.alarm_suggest);
		standardLayout = (LinearLayout) view.findViewById(R.id.alarm_standard_layout);
		suggestLayout = (LinearLayout) view.findViewById(R.id.alarm_suggest_layout);
	}
	
	public void showAlarm(WeatherAlarmBean alarmBean){
		// A null alarm leaves the dialog showing whatever it held before.
		if(alarmBean != null){
			alarmImage.setImageUrl(alarmBean.imgUrl, R.drawable.weather_alarm_icon_default);
			// The title joins the type, the degree and the yellow string resource with no
			// separators between them.
			typeText.setText(alarmBean.alarmType+alarmBean.alarmDegree+context.getString(R.string.yellow));
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The time is parsed in the "yyyy-MM-dd HH:mm:ss" form. It is shown again as month,
			// day, hour and minute, without the year or seconds. A time in another form is shown as
			// it came.
			SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日 HH:mm");
			AppUtils.log("time="+alarmBean.time);
			// Stays null if parsing fails, and then the line below shows the raw time text.
			Date date = null;
			try {
				date = format1.parse(alarmBean.time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			timeText.setText((date == null ? alarmBean.time : format2.format(date))+context.getString(R.string.str_weatherdetailed_release));
			detailText.setText(alarmBean.detail);
			// A null or empty standard hides its whole section. The text is also cleared, so no
			// earlier alarm's standard stays behind.
			if(alarmBean.standard != null && !"".equals(alarmBean.standard)){
				standardLayout.setVisibility(View.VISIBLE);
				standardText.setText(alarmBean.standard);
			}else{
				standardLayout.setVisibility(View.GONE);
				standardText.setText("");
			}
			if(alarmBean.suggest != null && !"".equals(alarmBean.suggest)){
				suggestLayout.setVisibility(View.VISIBLE);
				suggestText.setText(alarmBean.suggest);
			}else{
				// Unlike the standard section, the suggestion text is left unchanged when its
				// section is hidden.
				suggestLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only delegates, so touches are handled the same as in a plain Dialog.
		return super.dispatchTouchEvent(ev);
	}

}
