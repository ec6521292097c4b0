/*
 * Shows a fixed list of strings in a PopupWindow anchored below a view. The constructor inflates
 * the list layout, sizes the window and wires ListPopupAdapter, which reads the items list. Item
 * clicks go through ListPopupItemClickListener, which forwards them to the caller's listener and
 * then dismisses the window.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class ListPopup {
	private ListView listView;
	Activity activity;
	PopupWindow popupWindow;
	private ListPopupAdapter adapter;
	ArrayList<String> items = new ArrayList<String>();
	AdapterView.OnItemClickListener itemClickListener;
	private final int spacing = 2;
	private final int itemHeight, verticalPadding;
	
	public ListPopup(Activity activity, String[] items, AdapterView.OnItemClickListener clickListener) {
		this.activity = activity;
		this.itemClickListener = clickListener;
		
		View v = activity.getLayoutInflater().inflate(R.layout.layout_popup_list, null);
		
		listView = (ListView)v.findViewById(R.id.listViewPopup);
		// innerClickListener is a field initializer, which runs before this constructor body, so
		// it is already non-null here.
		listView.setOnItemClickListener(innerClickListener);
		itemHeight = AppUtils.dipToPx(activity.getApplicationContext(), 48);
		verticalPadding = AppUtils.dipToPx(activity.getApplicationContext(), spacing);
		int pw = AppUtils.dipToPx(activity.getApplicationContext(), 100);
		
		// The height is fixed once, from the array's length: three items give 3 × itemHeight +
		// verticalPadding. Items added to the list later do not resize the window.
		popupWindow = new PopupWindow(v, pw, items.length * itemHeight + verticalPadding);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        
        // The array is copied into a new list, so changing the caller's array later does not alter
        // the rows.
        this.items = new ArrayList<String>(Arrays.asList(items));
        
        adapter = new ListPopupAdapter(this);
        listView.setAdapter(adapter);
	}
	
	public void show(View v) {
		popupWindow.showAsDropDown(v);
	}
	
	AdapterView.OnItemClickListener innerClickListener = new ListPopupItemClickListener(this);
}
