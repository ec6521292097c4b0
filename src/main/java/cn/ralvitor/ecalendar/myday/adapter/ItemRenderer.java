package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

/**
 * One instance serves one row type. holder is overwritten on every createView call, so it refers
 * only to the row bound last.
 */
public abstract class ItemRenderer {

	/**当前item的ViewHolder*/
	public ViewHolder holder;
	
	/**
	 * 创建一个view，代表一个itemview
	 * @param context
	 * @param data，item数据
	 * @param adapter
	 * @param convertView
	 * @param isLoadOnlyFromCache
	 * @param position
	 * @return View
	 */
	public abstract View createView(Context context, EcalendarLightBean data, BaseAdapter adapter, View convertView,
			boolean isLoadOnlyFromCache, int position);
}
