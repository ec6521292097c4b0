/*
 * Hosts five health-record pages in a view pager, with a row of five text tabs and matching
 * indicator icons. onCreate builds the views once, creates the page fragments in tab order and
 * attaches an adapter that reads the shared fragments list. onCreateView hands back that same
 * prebuilt root view each time. Tab clicks go through selectTab, which highlights the chosen tab
 * and tells an optional TabSelectListener whether the first tab is active. Activity results are
 * forwarded to the page fragments so they reload.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.util.ArrayList;

public class McTabFragment extends Fragment implements View.OnClickListener {
	private BodytempFragment noteFragment;
	private WeightFragment reportFragment;
	private WomenFragment recordFragment;
	private HealthRecordFragment calendarFragment;
	private SymptomListFragment symptomFragment;
	private View rootView;
	private BaseTextView tabFirst;
	private BaseTextView tabSecond;
	private BaseTextView tabThird;
	private BaseTextView tabFourth;
	private BaseTextView tabFifth;
	private int tabColor;
	private int selectedTabColor;
	private MyRecordViewPager pager;
	private McTabPagerAdapter pagerAdapter;
	private TabSelectListener tabListener;
	/**
	 * Pages in tab order; McTabPagerAdapter reads this list directly, so its order decides which
	 * fragment each tab index shows.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Indexed by tab position 0 to 4 and parallel to tabViews; selectTab loops over icons.length
	 * and uses the same index into tabViews, so both arrays must stay the same length.
	 */
	private ImageView[] icons = new ImageView[5];
	private BaseTextView[] tabViews = new BaseTextView[5];

	/**
	 * With switchPage false only the highlight and the listener change, and the pager is left
	 * where it is.
	 */
	final void selectTab(int position, boolean switchPage) {
		if (switchPage)
			pager.setCurrentItem(position);
		// Exactly one icon is visible and one tab uses selectedTabColor; INVISIBLE rather than
		// GONE keeps the space of hidden icons in the layout.
		for (int i = 0; i < icons.length; i++) {
			this.icons[i]
					.setVisibility(i == position ? View.VISIBLE
							: View.INVISIBLE);
			this.tabViews[i]
					.setTextColor(i == position ? selectedTabColor
							: tabColor);
		}
		// The listener gets true only for position 0, and every other tab reports false.
		if (this.tabListener != null) {
			if (position == 0) {
				this.tabListener.onTabChanged(true);
			} else {
				this.tabListener.onTabChanged(false);
			}
		}

	}

	/**
	 * Does nothing until onCreate has created the calendar page; otherwise it passes the intent's
	 * last_date extra to that page and makes it reload.
	 */
	public void refreshWithLastDate(Intent intent) {
		if (calendarFragment != null) {
			calendarFragment.updateDateText(intent
					.getStringExtra("last_date"));
			calendarFragment.dataChanged = true;
			calendarFragment.reloadRecords();
		}
	}

	public void setTabListener(TabSelectListener listener) {
		this.tabListener = listener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a request 0 result refreshes the four other pages and returns,
		// so the 2005 branch is not checked.
		if ((resultCode == -1) && (requestCode == 0)) {
			if (recordFragment != null)
				recordFragment.refresh();
			if (reportFragment != null)
				reportFragment.refresh();
			if (noteFragment != null)
				noteFragment.refresh();
			if (symptomFragment != null)
				symptomFragment.refresh();
			return;
		}
		// Result code 200 for request 2005 carries a new last_date extra and is handled the same
		// way as refreshWithLastDate.
		if ((resultCode == 200) && (requestCode == 2005)
				&& (calendarFragment != null)) {
			calendarFragment.updateDateText(data
					.getStringExtra("last_date"));
			calendarFragment.dataChanged = true;
			calendarFragment.reloadRecords();
		}
	}

	@Override
	public void onClick(View v) {
		// A click on the tab already shown is ignored, so the listener is not called again for it.
		if (v == tabFirst) {
			if (pager.getCurrentItem() != 0) {
				selectTab(0, true);
			}
		} else if (v == tabSecond) {
			if (pager.getCurrentItem() != 1) {
				selectTab(1, true);
			}
		} else if (v == tabThird) {
			if (pager.getCurrentItem() != 2) {
				selectTab(2, true);
			}
		} else if (v == tabFourth) {
			if (pager.getCurrentItem() != 3) {
				selectTab(3, true);
			}
		} else if (v == tabFifth) {
			if (pager.getCurrentItem() != 4) {
				selectTab(4, true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabColor = getResources().getColor(R.color.ml_text_dark_red);
		selectedTabColor = Color.parseColor("#ff7f8c");

		// The root view is inflated once here rather than in onCreateView, so the pages and tab
		// state live as long as the fragment.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.period_record_view, null);
		// The icon order must match the tabViews order below, because selectTab pairs them by
		// index.
		icons[0] = (ImageView) rootView
				.findViewById(R.id.iv_tag_mc_calendar_icon);
		icons[1] = (ImageView) rootView.findViewById(R.id.iv_tag_mc_note_icon);
		icons[2] = (ImageView) rootView.findViewById(R.id.iv_tag_mc_bar_icon);
		icons[3] = (ImageView) rootView.findViewById(R.id.iv_tag_mc_pie_icon);
		icons[4] = (ImageView) rootView
				.findViewById(R.id.iv_tag_mc_symptom_icon);

		tabFirst = (BaseTextView) rootView.findViewById(R.id.tv_tab_calendar);
		tabSecond = (BaseTextView) rootView.findViewById(R.id.tv_tab_status);
		tabThird = (BaseTextView) rootView.findViewById(R.id.tv_tab_note);
		tabFourth = (BaseTextView) rootView.findViewById(R.id.tv_tab_report);
		tabFifth = (BaseTextView) rootView.findViewById(R.id.tv_tab_symptom);
		tabViews[0] = this.tabFirst;
		tabViews[1] = this.tabSecond;
		tabViews[2] = this.tabThird;
		tabViews[3] = this.tabFourth;
		tabViews[4] = this.tabFifth;
		this.tabFourth.setOnClickListener(this);
		this.tabSecond.setOnClickListener(this);
		this.tabThird.setOnClickListener(this);
		this.tabFifth.setOnClickListener(this);
		this.tabFirst.setOnClickListener(this);

		pager = ((MyRecordViewPager) rootView.findViewById(R.id.vp_tab_main));
		pager.setEnableScroll(false);
		this.reportFragment = WeightFragment.newInstance();
		this.noteFragment = BodytempFragment.newInstance();
		this.recordFragment = WomenFragment.newInstance();
		this.symptomFragment = SymptomListFragment.newInstance();
		// Type 0 makes the symptom page keep only status groups whose type divided by 1000 is
		// below 8.
		symptomFragment.setType(0);
		this.calendarFragment = HealthRecordFragment.newInstance();
		// The order of adding sets the tab index: calendar 0, WomenFragment 1, BodytempFragment 2,
		// WeightFragment 3, symptoms 4.
		this.fragments.add(this.calendarFragment);
		this.fragments.add(this.recordFragment);
		this.fragments.add(this.noteFragment);
		this.fragments.add(this.reportFragment);
		this.fragments.add(this.symptomFragment);
		if (pagerAdapter == null) {
			pagerAdapter = new McTabPagerAdapter(
					this,
					getFragmentManager());
		}
		pager.setAdapter(this.pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		pager.setOnPageChangeListener(new TabPageChangeListener(
				this));
		// Only the first tab's text colour is set here, so the icons keep their layout visibility
		// until selectTab first runs.
		pager.setCurrentItem(0);
		tabViews[0].setTextColor(selectedTabColor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The same rootView is returned each time, so it must be detached from any earlier parent,
		// or adding it to a new container would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}
}
