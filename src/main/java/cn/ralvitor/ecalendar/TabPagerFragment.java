/*
 * Hosts a three-tab pager. onCreate inflates the layout, builds one fragment per tab into
 * fragments under keys 0 to 2, and wires the tab buttons, the pager, its adapter and the page
 * listener. Tab taps and swipes both end in selectTab, which recolors labels and icons, and
 * TabFragmentHandler can rebuild or refresh the adapter on message 1. Static refresh flags set
 * elsewhere are read in onResume, and state changes from the tab fragments are forwarded to a
 * single outside pageListener.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.health.MyRecordViewPager;
import cn.ralvitor.ecalendar.tools.meili.UpdateCallback;
import cn.ralvitor.ecalendar.tools.meili.HotThreadFragment;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;
import cn.ralvitor.ecalendar.tools.meili.OnFinishListener;
import cn.ralvitor.ecalendar.tools.meili.TopicListFragment;
import cn.ralvitor.ecalendar.view.UpdateView;
import cn.fenvilix.sdk.PeacockManager;

import java.util.HashMap;

public class TabPagerFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private UserSettings syncManager = null;
	MyRecordViewPager viewPager;
	/**
	 * Keys 0, 1 and 2 hold TopicListFragment, HotThreadFragment and ItemListFragment; several
	 * methods cast by key and rely on this layout.
	 */
	HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
	ViewStateCallback pageListener = null;
	TabPagerAdapter tabAdapter = null;
	/**
	 * These arrays are indexed by tab position, so their length, 3, must equal the number of
	 * entries in fragments.
	 */
	BaseTextView[] tabTexts = new BaseTextView[3];
	private ImageView[] tabIcons = new ImageView[3];
	private RelativeLayout[] tabLayouts = new RelativeLayout[3];
	/**
	 * Per-tab labels joined with AppUtils.getStatsLabel in selectTab.
	 */
	private String[] tabKeys = new String[] { "guangchang", "huati", "jiemei" };
	ImageView hintImage;
	/**
	 * refreshBeautyTab and refreshSquareTab are read in onResume and reset to false there.
	 */
	public static boolean refreshBeautyTab = false;
	public static boolean refreshSquareTab = false;
	public static boolean refreshTopicTab = false;
	UpdateView updateView;
	LinearLayout updateContainer;
	Handler handler = new TabFragmentHandler(this);
	private ViewStateCallback tabCallback = new TabCallbackForwarder(this);
	UpdateCallback updateCallback = new ShowUpdateCallback(this);
	OnFinishListener updateListener = new ShowUpdateListener(this);

	private void initViews() {
		syncManager = UserSettings.getInstance(getActivity());
		// The layout is inflated once per fragment instance, here rather than in onCreateView, so
		// every view recreation returns this same root.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.layout_tab, null);
		tabTexts[0] = (BaseTextView) rootView.findViewById(R.id.title_name_bbs_lt);
		tabTexts[1] = (BaseTextView) rootView.findViewById(R.id.title_name_cop_lt);
		tabTexts[2] = (BaseTextView) rootView.findViewById(R.id.title_name_item_lt);
		tabIcons[0] = (ImageView) rootView.findViewById(R.id.bbs_lt);
		tabIcons[1] = (ImageView) rootView.findViewById(R.id.cop_lt);
		tabIcons[2] = (ImageView) rootView.findViewById(R.id.item_lt);
		tabLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.bbs_lt_rl);
		tabLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.cop_lt_rl);
		tabLayouts[2] = (RelativeLayout) rootView.findViewById(R.id.item_lt_rl);
		for (int i = 0; i < tabLayouts.length; i++) {
			tabLayouts[i].setOnClickListener(this);
		}
		hintImage = (ImageView) rootView.findViewById(R.id.hint_img);
		updateContainer = (LinearLayout) rootView.findViewById(R.id.update_container);
		updateContainer.setOnClickListener(this);
		// The tab fragments must exist before the adapter is set, because getItem reads them from
		// fragments.
		initTabs();
		viewPager = (MyRecordViewPager) rootView.findViewById(R.id.viewPager);
		viewPager.setEnableScroll(true);
		viewPager.setAdapter(new TabPagerAdapter(this, getFragmentManager()));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// The pager starts on the middle tab, index 1.
		viewPager.setCurrentItem(1);
	}

	private void initTabs() {
		TopicListFragment fragment0 = new TopicListFragment();
		fragment0.setScrollListener(tabCallback);
		fragments.put(0, fragment0);
		HotThreadFragment fragment1 = new HotThreadFragment();
		fragment1.setScrollListener(tabCallback);
		fragment1.setCallback(updateListener);
		fragments.put(1, fragment1);
		ItemListFragment fragment2 = new ItemListFragment();
		fragment2.setTabListener(tabCallback);
		fragments.put(2, fragment2);
	}

	final void selectTab(int position) {
		// position must be 0 to 2 to index tabKeys.
		com.e.a.f.a(getActivity(), "meili", tabKeys[position] + "_"
				+ AppUtils.getStatsLabel(getActivity()));
		// The loop bound is fragments.size(), 3, which also indexes tabTexts and tabIcons.
		for (int i = 0; i < fragments.size(); i++) {
			if (i == position) {
				tabTexts[i].setTextColor(getResources().getColor(R.color.red_font));
				tabIcons[i].setVisibility(View.VISIBLE);
			} else {
				tabTexts[i].setTextColor(getResources().getColor(R.color.black_font));
				tabIcons[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setHintVisible(int num) {

		// Does nothing before initViews has set hintImage. Any count above zero shows the hint;
		// zero or a negative count hides it.
		if (hintImage != null) {
			if (num > 0) {
				hintImage.setVisibility(View.VISIBLE);
			} else {
				hintImage.setVisibility(View.GONE);
			}
		}

	}

	public void setPageListener(ViewStateCallback listener) {
		pageListener = listener;
	}

	public void setPeacockData(PeacockManager peacockManager, String adId) {
		if (fragments != null) {
			// Key 1 is filled by initTabs, so this must run after onCreate; before that, get
			// returns null.
			HotThreadFragment f = (HotThreadFragment) fragments.get(1);
			f.onCampaignsLoaded(peacockManager, adId);
		}
	}

	public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
		// Only the first tab's fragment sees key events, and its result is returned unchanged.
		return ((TopicListFragment) fragments.get(0)).handleBackKey(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Forwards the result to the fragment on the current page; any exception from that
			// call is printed and not rethrown.
			fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tabLayouts[0]) {
			viewPager.setCurrentItem(0);
		} else if (v == tabLayouts[1]) {
			viewPager.setCurrentItem(1);
		} else if (v == tabLayouts[2]) {
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView may still be attached to the parent from an earlier view creation. It is
		// detached first because Android rejects adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.a(getActivity());
	}

	@Override
	public void onResume() {
		com.e.a.f.b(getActivity());
		// Switches to the third tab and refreshes it; the flag is cleared even when that fragment
		// is missing.
		if (refreshBeautyTab) {
			if (fragments.get(2) != null) {
				viewPager.setCurrentItem(2);
				ItemListFragment f = (ItemListFragment) fragments.get(2);
				f.refresh();
			}
			refreshBeautyTab = false;
		}
		if (refreshSquareTab) {
			// The flag is reset before the refresh, so an exception in refreshUnreadCount cannot
			// leave it set.
			refreshSquareTab = false;
			TopicListFragment f = (TopicListFragment) fragments.get(0);
			f.refreshUnreadCount();
		}
		super.onResume();
	}
}
