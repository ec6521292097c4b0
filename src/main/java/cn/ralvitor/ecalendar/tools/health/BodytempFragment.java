/*
 * Shows a body-temperature chart. onCreate inflates the layout once, finds the views and starts a
 * BodytempLoadThread. That thread reads the records and calls buildItems to turn them into
 * date-sorted points in tempItems. It then writes the average, axis bounds and cycle status into
 * these fields and sends message 1 to handler, which fills the views. refresh, or an OK result of
 * type 1, starts another load, and each load swaps in new lists instead of editing the old ones.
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

public class BodytempFragment extends Fragment implements OnClickListener
{
	public static BodytempFragment newInstance()
	{
		BodytempFragment f = new BodytempFragment();
		return f;
	}

	private void loadData()
	{
		BodytempLoadThread thread = new BodytempLoadThread(this);
		thread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Inflated once per instance with no parent: the view lookups and loadData below need it
		// before onCreateView, which Android calls after onCreate.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.frag_bodytemp, null);
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_view);
		bodytempView = (BodytempView) rootView.findViewById(R.id.bodytemp_view);
		avgTempText = (BaseTextView) rootView.findViewById(R.id.tv_avg);
		statusText = (BaseTextView) rootView.findViewById(R.id.tv_status);
		contentView = rootView.findViewById(R.id.content);
		emptyView = rootView.findViewById(R.id.content_empty);
		addButton = (BaseButton) rootView.findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		scaleLabels[0] = (BaseTextView) rootView.findViewById(R.id.tv_scale_01);
		scaleLabels[1] = (BaseTextView) rootView.findViewById(R.id.tv_scale_02);
		scaleLabels[2] = (BaseTextView) rootView.findViewById(R.id.tv_scale_03);
		scaleLabels[3] = (BaseTextView) rootView.findViewById(R.id.tv_scale_04);
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The same root view comes back on every view creation. Detaching it from its old parent
		// first avoids the IllegalStateException Android throws when a view that still has a
		// parent is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	final void buildItems()
	{
		// With no records, tempItems keeps its old list; the load thread's empty branch sets an
		// empty one itself.
		if(records == null || records.size() == 0)
			return;
		// Built in a new list and swapped in whole: the chart keeps drawing the list it was handed.
		ArrayList<BodytempViewParams> items = new ArrayList<BodytempViewParams>();
		for(EcalendarHealthBean record : records)
		{
			// BodytempDateComparator and the load thread depend on the date and temp fields.
			BodytempViewParams item = new BodytempViewParams(Objects.requireNonNull(bodytempView));
			item.year = record.syear;
			item.month = record.smonth;
			item.day = record.sdate;
			item.temp = record.temp;
			item.label = AppUtils.formatTwoDigits(item.month)+"."+AppUtils.formatTwoDigits(item.day);
			items.add(item);
		}
		
		BodytempDateComparator comparator = new BodytempDateComparator(this);
		// Collections.sort is stable, so records sharing a date keep the cursor's order.
		Collections.sort(items, comparator);
		tempItems = items;
	}
	
	public void refresh()
	{
		loadData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result for request code 0, the code onClick uses, with a "type" extra of 1
		// reloads; a missing extra reads as 0 and is ignored.
		if(resultCode != Activity.RESULT_OK || requestCode != 0)
			return;
		int type = data.getIntExtra("type", 0);
		if(type == 1)
			loadData();
	}

	@Override
	public void onClick(View v) {
		if(v == addButton)
		{
			Intent intent = new Intent(getActivity(), EcalendarHealthActivity.class);
			// Started through the activity, so the result reaches the activity's onActivityResult;
			// this fragment's method sees it only if the activity passes it on.
			getActivity().startActivityForResult(intent, 0);
		}
	}
	
	ArrayList<EcalendarHealthBean> records = new ArrayList<EcalendarHealthBean>();
	ArrayList<BodytempViewParams> tempItems = new ArrayList<BodytempViewParams>();
	private View rootView;
	BodytempView bodytempView;
	float avgTemp = 0;
	BaseTextView avgTempText;
	BaseTextView statusText;
	View contentView;
	View emptyView;
	HorizontalScrollView scrollView;
	private BaseButton addButton;
	/**
	 * Written by the load thread and read by BodytempHandler. The bounds stay at 35 and 42 until a
	 * load with rows rounds them from the data.
	 */
	int status = 0;
	int minTemp = 35;
	int maxTemp = 42;
	BaseTextView[] scaleLabels = new BaseTextView[4];
	/**
	 * A Handler built with no Looper binds to the looper of the thread that constructs this
	 * fragment, so message 1 from the load thread is handled there.
	 */
	Handler handler = new BodytempHandler(this);
}
