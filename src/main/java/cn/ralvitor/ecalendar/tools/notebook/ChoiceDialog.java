/*
 * A dialog that shows a list of strings in a ListView 280dp wide and passes each row tap to a
 * listener the caller supplies. setItems copies the strings into items, builds the list and makes
 * it the content view. ChoiceListAdapter reads items and context back through its dialog
 * reference, so setItems has to run before the dialog is shown. Touches that reach the dialog
 * itself cancel it.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class ChoiceDialog extends Dialog {
	public ListView listView;
	public ArrayList<String> items = new ArrayList<String>();
	Context context;
	
	public ChoiceDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

	/**
	 * Each call replaces items and builds a new ListView, so a second call replaces the earlier
	 * content view. A null array throws before any view is built.
	 */
	public void setItems(String[] strs,AdapterView.OnItemClickListener listener) {
		items = new ArrayList<String>();
		for(int i = 0;i < strs.length;i++) {
			items.add(strs[i]);
		}
		listView = new ListView(context);
		listView.setSelector(R.drawable.tranparent);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(context.getResources().getDrawable(R.drawable.line));
        listView.setDividerHeight(1);
        listView.setBackgroundResource(R.drawable.drawer_bg);
		listView.setAdapter(new ChoiceListAdapter(ChoiceDialog.this));
		listView.setOnItemClickListener(listener);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(
				getContext(), 280.0F), LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(listView, layoutParams);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // cancel runs before the default handling, so a touch that no child view consumed closes
        // the dialog, such as a touch outside the list.
        cancel();
        return super.onTouchEvent(event);
    }
}
