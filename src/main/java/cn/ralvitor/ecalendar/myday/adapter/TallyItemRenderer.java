/*
 * Renders a bookkeeping row whose single text view shows a label followed by the bean's amount.
 * sub_catId 7001 gets the income label in green, and every other sub_catId gets the expenditure
 * label in red-orange.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;

public class TallyItemRenderer extends ItemRenderer {

	private Context context ;
	
	@Override
	public View createView(Context context, EcalendarLightBean data, BaseAdapter adapter,
			View convertView, boolean isLoadOnlyFromCache, int position) {
		
		// The context is kept in a field that is overwritten on each bind.
		this.context = context;
		
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.activity_csyming_tally_item, null);

			holder.amountText = (BaseTextView) convertView.findViewById(R.id.CalendarDays_line_head_tally_text);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Both color and text are set on every bind, so a recycled row never keeps the other
		// kind's color.
		if (data.sub_catId==7001) {
			holder.amountText.setTextColor(context.getResources().getColor(R.color.green_green));
			holder.amountText.setText(context.getString(R.string.tally_income) + data.amount);
			
		}else {
			holder.amountText.setTextColor(context.getResources().getColor(R.color.red_orange));
			holder.amountText.setText(context.getString(R.string.tally_expenditure) +data.amount);
		}
		
		
		return convertView;
	}
	
	
	
}
