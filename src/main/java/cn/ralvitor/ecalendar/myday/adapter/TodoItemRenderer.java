package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.common.BaseTextView;

/**
 * Todo row (lineType 4): the title and one line per item of todoList4Todo, done items ticked.
 */
public class TodoItemRenderer extends ItemRenderer {

	@Override
	public View createView(Context context, EcalendarLightBean data, BaseAdapter adapter,
			View convertView, boolean isLoadOnlyFromCache, int position) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.myday_todo_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.CalendarDays_line_head_img);
			holder.titleText = (BaseTextView) convertView.findViewById(R.id.CalendarDays_line_head_message);
			holder.extraText = (BaseTextView) convertView.findViewById(R.id.tv_todo_items);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(R.drawable.icon_calendar_task);
		holder.titleText.setText(data.title);
		StringBuilder items = new StringBuilder();
		for (TodoItemBean item : data.todoList4Todo) {
			if (items.length() > 0) {
				items.append('\n');
			}
			items.append(item.done == 1 ? "\u2611 " : "\u2610 ").append(item.text);
		}
		holder.extraText.setText(items);
		holder.extraText.setVisibility(items.length() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
