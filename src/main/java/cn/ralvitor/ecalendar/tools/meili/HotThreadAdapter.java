/*
 * List adapter for hot-thread rows: it keeps a list of HotThreadTypeBean, reports each bean's
 * hotThreadType as the row's view type, and hands row building to a HotThreadItemDispatcher
 * created on the first getView. HotThreadHandler replaces the list with setBeans on a fresh load,
 * extends it with appendBeans when paging, and then calls notifyDataSetChanged. The dispatcher is
 * configured once, with the sizes computed in the constructor and whatever list view is set at
 * that moment. For that reason setListView has to be called before the first row is drawn.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.hotthreads.HotThreadItemDispatcher;

import java.util.ArrayList;

public class HotThreadAdapter extends BaseAdapter {
	private ArrayList<HotThreadTypeBean> beans = new ArrayList<HotThreadTypeBean>();
	private Activity activity;
	private int itemHeight;
	private int screenWidth;
	private int headerHeight;
	private MyListView listView = null;
	private HotThreadItemDispatcher renderer;


	public HotThreadAdapter(Activity activity) {
		this.activity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=activity.getResources().getDisplayMetrics().widthPixels;
		// Rows use a 16:9 ratio of the screen width; for example, 1080 px wide gives 1080*9/16 =
		// 607 px tall after integer division.
		itemHeight = screenWidth*9/16;
		headerHeight = AppUtils.dipToPx(activity,150);
	}


	public ArrayList<HotThreadTypeBean> getBeans() {
		if (beans == null) {
			return null;
		}
		return beans;
	}

	public void setListView(MyListView listView){
		this.listView = listView;
	}

	public void setBeans(ArrayList<HotThreadTypeBean> beans) {
		this.beans = beans;
	}

	public void replaceBeans(ArrayList<HotThreadTypeBean> newBeans) {
		beans = newBeans;
	}

	public void appendBeans(ArrayList<HotThreadTypeBean> newBeans) {
		if (newBeans != null)
			beans.addAll(newBeans);
	}

	@Override
	public int getCount() {
		return null == beans ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires getItemViewType to return a value from 0 to 9 here, so every
		// hotThreadType must fall in that range.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		HotThreadTypeBean bean = beans.get(position);
		if(bean!=null){
			return bean.hotThreadType;
		}else{
			// A null entry is rendered as type 0.
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (renderer == null) {
			renderer = new HotThreadItemDispatcher();
			renderer.configure(screenWidth, headerHeight, itemHeight, listView);
		}
		return renderer.getView(activity, type, beans, this, convertView, position);
	}
}
