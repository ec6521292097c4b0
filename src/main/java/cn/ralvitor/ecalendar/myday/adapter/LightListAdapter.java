/*
 * Adapts a list of EcalendarLightBean items for a list view, with one row per bean. Each bean's
 * needShowViewType is its view type. getView hands the type, the bean and the recycled view to a
 * lazily created ViewTypeDispatcher, which picks the renderer that inflates or rebinds the row.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;

import java.util.ArrayList;

public class LightListAdapter extends CacheOnlyAdapter{

	Context context;
	CnDayBean day;
	ArrayList<EcalendarLightBean> items;
	
	private ViewTypeDispatcher viewTypeDispatcher;

	
	public LightListAdapter(ArrayList<EcalendarLightBean> items, CnDayBean day, Context context) {
		this.day = day;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		int count = 0;
		if(items != null)
			count = items.size();
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The list view only recycles a row into a position with the same type, so each renderer
		// sees only rows of its own layout. The value must lie in 0..9 to fit getViewTypeCount.
		return items.get(position).needShowViewType;
	}
	


	@Override
	public View getView( int position, View convertView, ViewGroup parent) {

		View view = null;
		int type = getItemViewType(position);

		// One dispatcher per adapter keeps its renderers across calls.
		if (viewTypeDispatcher == null) {
			viewTypeDispatcher = new ViewTypeDispatcher();    
		}
		view =  viewTypeDispatcher.createViewForType( context, type , items.get(position), this,  convertView,this.isLoadOnlyFromCache ,position);
		return view;    
		
	}
	
	@Override
	public int getViewTypeCount() {
		return 10;
	}
	
	@Override
    public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
    }
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only non-null observers are passed on to the base class.
		if(observer != null) {
		    super.unregisterDataSetObserver(observer);
		}
		
	}
}
