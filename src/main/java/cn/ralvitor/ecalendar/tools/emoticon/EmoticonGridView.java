/*
 * One page of the emoticon picker. It inflates a layout holding a GridView, fills it through an
 * EmoticonGridAdapter for its page number, and turns a tapped cell into an index across all
 * emoticons before passing it to the listener. initView has to run first in the constructor,
 * because the adapter is attached to the grid that initView looks up.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public class EmoticonGridView extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context	context;
	private int		page;
	private LayoutInflater inflater;
	private View contentView;
	private GridView gridView;
	private EmoticonGridAdapter adapter;
	private OnEmoticonClickListener listener;
	
	public EmoticonGridView(Context context,int pageNumber) {
	    super(context);
	    this.context = context;
	    page = pageNumber;
	    initView();
	    
	    if (adapter == null)
	    {
	    	adapter = new EmoticonGridAdapter(this, this.context, pageNumber);
	    }
	    gridView.setAdapter(adapter);
	    adapter.notifyDataSetChanged();
	  }

	private void initView()
	{
		setOrientation(LinearLayout.VERTICAL);
		
		inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.emoticon_grid_layout, null);
		
		gridView = (GridView)contentView.findViewById(R.id.gv_exp);
		gridView.setOnItemClickListener(this);
		addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Converts the in-page position to a global index: on page 2, cell 3 gives (2 - 1) * 17 +
		// 3 = 20. Clicks that arrive before a listener is set are dropped.
		int currentPosition = (page - 1) * EmoticonPagerView.NUMBER_OF_GRID + position;
	    if (listener != null)
	    {
	    	listener.onExpClick(currentPosition);
	    }
	  }

	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// Skips children whose visibility is View.GONE (value 8). Every other child is placed
			// at the top-left corner at its measured size.
			if (childView.getVisibility() != 8) {
				int childLeft = 0;
				int childTop = 0;
				int childRight = childLeft + childView.getMeasuredWidth();
				int childBottom = childTop + childView.getMeasuredHeight();
				childView.layout(childLeft, childTop, childRight, childBottom);
			}
		}
	}

	protected void onMeasure(int ww, int wh) {
		super.onMeasure(ww, wh);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each child is measured with this view's own incoming specs, so the inflated content
			// can take the full space offered.
			getChildAt(i).measure(ww, wh);
		}
	}
	
	public void setOnItemExpressionListener(OnEmoticonClickListener clickListener) {
	    listener = clickListener;
	  }
}
