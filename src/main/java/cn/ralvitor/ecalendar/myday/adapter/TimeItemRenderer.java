/*
 * Renders a time divider row with a text label and a colored bar. The renderer is built in one of
 * two modes. Now mode shows the bean's start hour and minute in the current-time color. The other
 * mode shows a grey bar with a period-of-day label chosen from the start hour. The dispatcher
 * keeps one renderer per mode under separate view types, so a recycled row always comes from the
 * same mode.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class TimeItemRenderer extends ItemRenderer {

	private boolean nowMode = false;  
	
	public TimeItemRenderer(boolean mode) {
		this.nowMode = mode;
	}
	@Override
	public View createView(Context context, EcalendarLightBean data, BaseAdapter adapter,
			View convertView, boolean isLoadOnlyFromCache, int position) {
		
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.activity_cndays_time_item, null);

			holder.timeText= (BaseTextView) convertView.
					findViewById(R.id.common_tv_time_hour);
			
			holder.colorBar= (ImageView) convertView.
					findViewById(R.id.common_vw_time);
			
			
			// Colors are set only when the row is inflated. This works because rows never move
			// between the two modes' view types.
			if(nowMode){//当前时间模式
				
				holder.timeText
				.setTextColor(context.getResources().getColor(
						R.color.current_time_text));
				
				holder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.current_time_text));
				
			}else{
				
				holder.timeText
				.setTextColor(context.getResources().getColor(
						R.color.text_color2));
				
				holder.colorBar.setBackgroundColor(Color.rgb(204, 204, 204));
			}
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(nowMode){
			// Hour and minute are each passed through formatTwoDigits and joined with a colon.
			holder.timeText.setText(AppUtils.formatTwoDigits(data.shour)+
					":" + AppUtils.formatTwoDigits(data.sminute));
		}else{
			
			// All-day items get a fixed two-line label.
			if(data.isAlldayTask){
				holder.timeText.setText("全天\n多次");
			}else{
				// Only hours 0, 8, 12, 14, 18 and 24 have labels, with 0 and 24 sharing one. Any
				// other hour leaves whatever text a recycled row already had.
				switch(data.shour){
	
					case 0: holder.timeText.setText("凌晨");break;
					
					case 8: holder.timeText.setText("上午");break;
					
					case 12: holder.timeText.setText("中午");break;
					
					case 14: holder.timeText.setText("下午");break;
					
					case 18: holder.timeText.setText("晚上");break;
					
					case 24: holder.timeText.setText("凌晨");break;

					default: break;
				}
			}
		}
		


		return convertView;
	}

}
