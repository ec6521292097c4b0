/*
 * A draggable card that shows the almanac for the day it was built. initView records today's date,
 * inflates and binds the card, calls refreshData and adds the card to this view. refreshData
 * converts the date with CnNongLiManager, fills the lunar, zodiac, date and suit/avoid labels, and
 * builds shareContent. Tapping the card opens AlmanacActivity, and tapping the share image opens a
 * ShareDialog with that text.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.CityDao;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.view.MyDragDeleteView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlmanacView extends MyDragDeleteView implements View.OnClickListener {

	private Context context;
	private CnNongLiManager lunarManager;
	private String[] festivals = {};
	private View cardView;
	private BaseTextView suitText, avoidText, dayText, lunarText, zodiacText, dateWeekText;
	private SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
	private String todayString ;
	private Calendar calendar;
	/**
	 * year, month (1-based) and day are set only in initView; refreshData reads them but never
	 * changes them.
	 */
	private int year, month, day, weekday,cardId;
	private ImageView shareImage;
	private String shareContent ;
	
	public AlmanacView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public void initView() {
		calendar = Calendar.getInstance();
		todayString = dateFormat.format(new Date());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		// DAY_OF_WEEK runs from 1 to 7, so weekday - 1 indexes the weekdays array; a value of 4
		// reads weekdays[3].
		weekday = calendar.get(Calendar.DAY_OF_WEEK);
		lunarManager = new CnNongLiManager();

		cardView = LayoutInflater.from(context).inflate(R.layout.almanac_card, null);
		cardView.setOnClickListener(this);
		suitText = (BaseTextView) cardView.findViewById(R.id.almanac_suitableText);
		avoidText = (BaseTextView) cardView.findViewById(R.id.almanac_taboosText);
		dayText = (BaseTextView) cardView.findViewById(R.id.almanac_dayText);
		lunarText = (BaseTextView) cardView.findViewById(R.id.almanac_cardLunarDateText);
		zodiacText = (BaseTextView) cardView.findViewById(R.id.almanac_zodiacText);
		dateWeekText = (BaseTextView) cardView.findViewById(R.id.almanac_dateText);
		shareImage=(ImageView) cardView.findViewById(R.id.img_share);
		shareImage.setOnClickListener(this);
		// refreshData runs before addView, so the card is filled before it joins the layout.
		refreshData();
		addView(cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public void refreshData() {
		long[] info = lunarManager.calGongliToNongli(year, month, day);
		String[] weekdays = context.getResources().getStringArray(R.array.weekdays);
		dayText.setText("" + day);
		String leap = (info[6]== 1) ? context.getString(R.string.leap) : "";
		String monthStr = leap + CnNongLiManager.lunarMonth[(int) (info[1] - 1)];
		String dateStr = CnNongLiManager.lunarDate[(int) (info[2] - 1)];
		lunarText.setText(monthStr + dateStr);
		zodiacText.setText("【" + lunarManager.AnimalsYear((int) info[0]) + context.getString(R.string.nian) + "】");
		// This label uses todayString, formatted yyyy-MM-dd when initView ran, rather than the
		// year, month and day fields.
		dateWeekText.setText(todayString + " " + weekdays[weekday - 1]);
		CityDao cityDao = new CityDao(context);
		festivals = cityDao.getSuitAndAvoid((int) info[4], (int) info[5], context);
		// The two labels are set only when exactly two strings come back; otherwise they keep
		// their layout text.
		if(festivals.length == 2){
			suitText.setText(festivals[0].equals("") ? context.getString(R.string.null_note) : festivals[0]);
			avoidText.setText(festivals[1].equals("") ? context.getString(R.string.null_note) : festivals[1]);
		}
		// The DAO is closed once the lookup is done, and the strings it returned stay in
		// festivals.
		cityDao.close();		
		shareContent = year + context.getString(R.string.nian) + month + context.getString(R.string.yue) + day
				+ context.getString(R.string.ri) + "  " + AppUtils.getWeekString(year, month, day) + "\n"
				+ "【" + lunarManager.AnimalsYear((int) info[0]) + context.getString(R.string.nian)
				+ "】" + monthStr + dateStr + "\n" + context.getString(R.string.zjorz) + ":"
				+ (festivals[0].equals("") ? context.getString(R.string.null_note) : festivals[0]) + "\n"
				+ context.getString(R.string.jxjk) + ":"
				+ (festivals[1].equals("") ? context.getString(R.string.null_note) : festivals[1]) + "";
	}	
	@Override
	public void onDeleteCard(){
		if(cardActionListener != null){
			cardActionListener.onCardDelete(cardId);			
		}
	}
	@Override
	public void onClick(View view) {
		if(view==cardView){
			// No extras are added, so AlmanacActivity falls back to the current date.
			Intent intent = new Intent(context,AlmanacActivity.class);
			context.startActivity(intent);
		}else if(view==shareImage){
			// context must be an Activity here, or the cast fails. Unlike AlmanacActivity, no
			// image path is passed.
			ShareDialog dlg = new ShareDialog((Activity) context);
			dlg.setShareContent("", shareContent ,"","");
			dlg.show();
		}
		
	}
	public void setCardId(int i){
		cardId=i;
	}
}
