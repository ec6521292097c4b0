/*
 * Shows a weight chart. onCreate inflates the layout once, finds the views and starts a
 * WeightLoadThread. That thread fills records and calls buildItems for date-sorted points in
 * weightItems. It then stores the average and axis bounds here and sends message 1 to
 * WeightHandler, which fills the views. The add button opens EcalendarHealthActivity, and refresh
 * or an OK result with type 2 reloads.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.ralvitor.ecalendar.EcalendarHealthActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class WeightFragment extends Fragment implements OnClickListener
{

	public static WeightFragment newInstance()
	{
		WeightFragment f = new WeightFragment();
		return f;
	}

	private void loadData()
	{
		WeightLoadThread thread = new WeightLoadThread(this);
		thread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = getActivity().getLayoutInflater().inflate(R.layout.frag_weight, null);
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_view);
		weightView = (WeightView) rootView.findViewById(R.id.weight_view);
		avgWeightText = (BaseTextView) rootView.findViewById(R.id.tv_avg);
		scaleLabels[0] = (BaseTextView) rootView.findViewById(R.id.tv_weight_scale_01);
		scaleLabels[1] = (BaseTextView) rootView.findViewById(R.id.tv_weight_scale_02);
		scaleLabels[2] = (BaseTextView) rootView.findViewById(R.id.tv_weight_scale_03);
		scaleLabels[3] = (BaseTextView) rootView.findViewById(R.id.tv_weight_scale_04);
		contentView = rootView.findViewById(R.id.content);
		emptyView = rootView.findViewById(R.id.content_empty);
		addButton = (BaseButton) rootView.findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Hands back the single root view each time, detached from any earlier parent, because
		// adding a view that still has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	final void buildItems()
	{
		// Leaves weightItems untouched when there are no records; the load thread sets an empty
		// list itself in that case.
		if(records == null || records.size() == 0)
			return;
		// Built in a new list and swapped in whole: the chart keeps drawing the list it was handed.
		ArrayList<WeightItem> items = new ArrayList<WeightItem>();
		for(EcalendarHealthBean record : records)
		{
			// requireNonNull fails at once with a NullPointerException if the layout has no
			// weight_view.
			WeightItem item = new WeightItem(Objects.requireNonNull(weightView));
			item.year = record.syear;
			item.month = record.smonth;
			item.day = record.sdate;
			item.weight = record.weight;
			item.dateText = AppUtils.formatTwoDigits(item.month)+"."+AppUtils.formatTwoDigits(item.day);
			items.add(item);
		}
		
		WeightDateComparator comparator = new WeightDateComparator(this);
		// The sort is stable: entries sharing a date keep the cursor's order.
		Collections.sort(items, comparator);
		weightItems = items;
	}
	
	public void refresh()
	{
		loadData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Reloads only for an OK result with request code 0, as used by onClick, and a "type"
		// extra of 2; a missing extra reads as 0.
		if(resultCode != Activity.RESULT_OK || requestCode != 0)
			return;
		int type = data.getIntExtra("type", 0);
		if(type == 2)
			loadData();
	}

	@Override
	public void onClick(View v) {
		if(v == addButton)
		{
			Intent intent = new Intent(getActivity(), EcalendarHealthActivity.class);
			// Launched through the activity, so the result goes to the activity's
			// onActivityResult, not straight to this fragment.
			getActivity().startActivityForResult(intent, 0);
		}
	}
	
	ArrayList<EcalendarHealthBean> records = new ArrayList<EcalendarHealthBean>();
	private View rootView;
	WeightView weightView;
	HorizontalScrollView scrollView;
	BaseTextView avgWeightText;
	BaseTextView[] scaleLabels = new BaseTextView[4];
	View contentView;
	View emptyView;
	private BaseButton addButton;
	ArrayList<WeightItem> weightItems = new ArrayList<WeightItem>();
	float avgWeight = 0;
	/**
	 * Both bounds start at 35 and stay so until a load with rows sets them; the handler reads them
	 * only when weightItems is non-empty.
	 */
	int minWeight = 35;
	int maxWeight = 35;
	Handler handler = new WeightHandler(this);
}
