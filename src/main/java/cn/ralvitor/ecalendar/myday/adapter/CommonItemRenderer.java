/*
 * Binds an EcalendarLightBean to a list row that shows a time, a title and an optional icon, plus
 * contacts and place lines for appointment items (sub_catId 1000), and colors the row by item
 * kind. On a fresh row it inflates the layout and caches the child views in a ViewHolder stored as
 * the view tag. On a recycled row it reads the holder back from that tag. Appointment colors come
 * from the item itself, while lineType 2 and all other items use fixed color resources. The time
 * text may be replaced by an all-day or multi-day label.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class CommonItemRenderer extends ItemRenderer {

	@Override
	public View createView(Context context, EcalendarLightBean oriData, BaseAdapter adapter,
			View convertView, boolean isLoadOnlyFromCache, int position) {
		
		
		// 获得 ui
		if (convertView == null) {

			// The holder is kept both in the inherited field and as the view tag, so a recycled
			// row can recover its child views without calling findViewById again.
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_cndays_common_item, null);

			holder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.CalendarDays_line_head_root_view);
			
			holder.timeText = (BaseTextView) convertView.findViewById(R.id.CalendarDays_line_head_time);
			holder.titleText = (BaseTextView) convertView
					.findViewById(R.id.CalendarDays_line_head_message);
			holder.extraContainer  = (LinearLayout) convertView.
					findViewById(R.id.common_extra_container);
			
			holder.icon = (ImageView) convertView
					.findViewById(R.id.CalendarDays_line_head_img);
			
			holder.nickText =  (BaseTextView) convertView.
					findViewById(R.id.meeting_name_lable_text);
			
			//预约具体信息
			holder.contactsText = (BaseTextView)convertView.findViewById(
					R.id.schedule_contacts_text);
			holder.addressText = (BaseTextView)convertView.findViewById(
					R.id.schedule_place_text);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every visibility is set on each bind because a recycled row keeps whatever state the
		// previous item left on it.
		holder.rootLayout.setVisibility(oriData.isWaiting?View.VISIBLE:
			View.GONE);
		
		holder.nickText.setVisibility(View.GONE);

		// Non-appointment rows hide both detail lines here. For appointment rows, the branch below
		// shows or hides each line depending on whether its string is empty.
		holder.contactsText.setVisibility(oriData.sub_catId == 1000 ?
				View.VISIBLE:View.GONE);
		
		holder.addressText.setVisibility(oriData.sub_catId == 1000 ?
				View.VISIBLE:View.GONE);

		
		//颜色
		int bgColor = 0;
		int fontColor = 0;
		
		//预约
		if(oriData.sub_catId == 1000){
			
			holder.contactsText.setVisibility(TextUtils.isEmpty(oriData.contactsStr) ? View.GONE:
				View.VISIBLE);
			
			holder.addressText.setVisibility(TextUtils.isEmpty(oriData.address) ? View.GONE:
				View.VISIBLE);
			
			holder.contactsText.setText(oriData.contactsStr);
			
			holder.addressText.setText(oriData.address);
			
			// Non-system appointments use their color string when one is present. The string is
			// parsed twice, with alpha argument FF for the background and 44 for the text. Without
			// a string, the fixed meeting colors are used.
			if(!oriData.isSysCalendar){
				if(!TextUtils.isEmpty(oriData.color)){
					bgColor = AppUtils.parseColorWithAlpha(oriData.color, "FF");
					fontColor = AppUtils.parseColorWithAlpha(oriData.color, "44");
				}else{
					bgColor = context.getResources().getColor(R.color.meeting_line_bg_color);
					fontColor = context.getResources().getColor(R.color.meeting_line_text_color);
				}
			}else{
				int colorInt = 0 ;
				//日历颜色
				if(oriData.colorIntValue < colorInt){
					bgColor = oriData.colorIntValue & 0x44ffffff;
					fontColor = oriData.colorIntValue & oriData.colorIntValue & 0xffffffff;
				}else{
					bgColor = context.getResources().getColor(R.color.meeting_line_bg_color);
					fontColor = context.getResources().getColor(R.color.meeting_line_text_color);
				}
				
			}
			
			
		}else if( oriData.lineType == 2 ){
			bgColor = context.getResources().getColor(R.color.mei_line_bg_color);
			fontColor = context.getResources().getColor(R.color.mei_line_text_color);
		}else{
			bgColor = context.getResources().getColor(R.color.bg_content_color2);
			fontColor = context.getResources().getColor(R.color.text_color1);
			
		}
		
		
		convertView.setBackgroundColor(bgColor);
		holder.timeText.setTextColor(fontColor);
		holder.titleText.setTextColor(fontColor);

		String time = oriData.getHourAndMinute();
		

		// Only lineType 3 and 4 show an icon. Other line types clear the image a recycled view
		// still had.
		if (oriData.lineType == 3) {
			if(oriData.isAlldayTask){
				time = context.getResources().getString(R.string.allday);
			}
			holder.icon.setImageResource(R.drawable.icon_calendar_task);
		}else if(oriData.lineType == 4){
			holder.icon.setImageResource(R.drawable.icon_calendar_event);
		}else{
			holder.icon.setImageDrawable(null);
		}
		
		// A cycle of 6 overrides any time chosen above, including the all-day label.
		if(oriData.cycle == 6 ){
			time = context.getResources().getString(R.string.manyDay);
		}
		
		holder.timeText.setText(time);
		
		String tittle = oriData.title;
		// Only lineType 5 items with an empty title get the placeholder text; empty titles of
		// other line types are shown as they are.
		if(oriData.lineType == 5 && TextUtils.isEmpty(oriData.title)){
			tittle = context.getResources().getString(R.string.rem_no_content);
		}
		holder.titleText.setText(tittle);
		
		return convertView;
	}
}
