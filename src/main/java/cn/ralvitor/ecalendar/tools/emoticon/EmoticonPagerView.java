/*
 * Emoticon picker panel. It inflates a ViewPager layout, creates one EmoticonGridView for page 1
 * wired to the caller's click listener, and hands that view to the pager through
 * EmoticonPagerAdapter. The package-visible gridViews and indicators arrays are shared with that
 * adapter and with the page-change listener.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public class EmoticonPagerView extends LinearLayout implements View.OnClickListener {
	private Context context2;
	private Activity activity;

	private ViewPager pager;  
	/**
	 * Cells per page. The grid adapter and the grid view both use it to work out slice bounds and
	 * global click indices.
	 */
	public static final int NUMBER_OF_GRID = 17;// 17个表情；
	private View contentView;
	EmoticonGridView[] gridViews;
	ImageView[] indicators;
	private OnEmoticonClickListener listener;
	PagerAdapter adapter;
	
	
	public EmoticonPagerView(Activity activity,OnEmoticonClickListener listener) {
		super(activity);
		// The arrays and adapter are created before initView, which fills the arrays and attaches
		// the adapter.
		gridViews = new EmoticonGridView[1];
		indicators = new ImageView[1];
		adapter = new EmoticonPagerAdapter(this);
		context2 = activity.getApplicationContext();
		this.activity = activity;
		this.listener = listener;		
		initView();
	}

	private void initView() {
		contentView= inflate(activity,R.layout.emoticon_pager_layout, null);
		pager = (ViewPager)contentView.findViewById(R.id.vp_contains);
		
		gridViews[0] = new EmoticonGridView(activity, 1);
	    gridViews[0].setOnItemExpressionListener(listener);
	    indicators[0] = ((ImageView)contentView.findViewById(R.id.iv_indicator0));
	    		
		pager.setAdapter(adapter);
		pager.setCurrentItem(0, false);
		pager.setOnPageChangeListener(new PagerPageChangeListener(this));
		addView(contentView);		
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
