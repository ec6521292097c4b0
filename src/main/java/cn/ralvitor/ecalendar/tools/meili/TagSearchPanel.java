/*
 * Tag search overlay added over an activity's content, made of a ListView with an empty-hint
 * header inside a full-width panel that starts hidden. Searches and the initial follow-list load
 * run on worker threads, which set the paging fields and post results to TagListHandler, and that
 * handler fills tagList and the adapter. loading blocks overlapping requests and is cleared only
 * when message 0 arrives.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class TagSearchPanel {
	Activity activity;
	private LinearLayout panel;
	private View headerView;
	ListView listView;
	TagListAdapter adapter;
	LinearLayout emptyHint;
	TagSelectListener selectListener;
	/**
	 * Set before a search thread starts and cleared by TagListHandler, and while it is true
	 * searchTags and loadMoreTags return at once.
	 */
	boolean loading;
	int lastVisibleIndex = 0;
	String keyword = "";
	/**
	 * Written by the search threads: hasMore is true after a page of 10 or more tags, and
	 * lastTimeStamp is sent back as last_timestamp for the next page.
	 */
	boolean hasMore = false;
	String lastTimeStamp = "";
	ArrayList<TagBean> tagList = new ArrayList<TagBean>();
	ArrayList<TagBean> allTags = new ArrayList<TagBean>();
	/**
	 * Taken from the constructor's useLargeFontSize flag, and it picks the top margin (102 or 98
	 * dp) and whether the follow list loads at start.
	 */
	private boolean useLargeTopMargin = false;

	Handler handler = new TagListHandler(this);

	public TagSearchPanel(Activity activity,boolean useLargeFontSize) {
		this.activity = activity;
		this.useLargeTopMargin = useLargeFontSize;
		initPanel();
	}

	/**
	 * Shows the keyword itself as the only result, fully highlighted, through the same message 0
	 * path as a real page.
	 */
	void postSingleTag(String keyword) {
		final ArrayList<TagBean> newTags = new ArrayList<TagBean>();
		TagBean tag = new TagBean();
		tag.name = keyword;
		tag.search = true;
		tag.name_str = AppUtils.highlightKeyword(activity, keyword, keyword);
		newTags.add(tag);
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = newTags;
		handler.sendMessage(msg);
	}

	private void initPanel() {
		headerView = activity.getLayoutInflater().inflate(R.layout.calendar_drawer_search_empty, null);
		emptyHint = (LinearLayout) headerView.findViewById(R.id.ll_empty);
		listView = new ListView(activity);
		listView.setBackgroundResource(R.drawable.list_viewbg_white);
		listView.setSelector(R.drawable.list_view_selector_bg_white);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(activity.getResources().getDrawable(R.drawable.diviver_line));
		listView.setDividerHeight(1);
		listView.setFastScrollEnabled(true);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		listView.setOnItemClickListener(new TagItemClickListener(this));

		listView.setOnScrollListener(new TagListScrollListener(this));

		panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		if(useLargeTopMargin){
			layoutParams.topMargin =AppUtils.dipToPx(activity, 102f);
		}else{
			layoutParams.topMargin = AppUtils.dipToPx(activity, 98f);
		}
		// The header is the list's only header view, so the empty hint is row 0 and each tag sits
		// at its index + 1.
		listView.addHeaderView(headerView);
		emptyHint.setVisibility(View.GONE);
		panel.addView(listView, layoutParams);
		panel.setVisibility(View.GONE);
		activity.addContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if(useLargeTopMargin){
			loadInitialTags();
		}
		
	}

	private void loadInitialTags() {
		new TagListLoadThread(this).start();
	}

	/**
	 * Needs adapter, which exists only after TagListHandler has handled a message 0 with a list.
	 */
	public void refreshList() {
		tagList.clear();
		tagList.addAll(allTags);
		adapter.setTags(tagList);
		adapter.notifyDataSetChanged();
		showPanel();
	}

	public void setSelectListener(TagSelectListener listener) {
		selectListener = listener;
	}

	public void searchTags(final String keyword, final String lastTimeStamp) {
		if (loading) {
			return;
		}
		// An empty keyword returns before loading is set, so it cannot block later searches.
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		loading = true;
		new TagSearchThread(this, lastTimeStamp, keyword).start();
	}

	/**
	 * Uses the same guards as searchTags, but an empty page from TagSearchMoreThread posts an
	 * empty list instead of the keyword tag.
	 */
	public void loadMoreTags(final String keyword, final String lastTimeStamp) {
		if (loading) {
			return;
		}
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		loading = true;
		new TagSearchMoreThread(this, lastTimeStamp, keyword).start();
	}

	public boolean isPanelShown() {
		return panel.getVisibility() == View.VISIBLE;
	}

	public void hidePanel() {
		panel.setVisibility(View.GONE);
	}

	public void showPanel() {
		if (panel.getVisibility() != View.VISIBLE) {
			panel.setVisibility(View.VISIBLE);
		}
	}
}
