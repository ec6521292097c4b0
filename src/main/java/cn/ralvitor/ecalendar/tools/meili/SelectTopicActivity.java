/*
 * Lets the user choose or type a topic tag and returns it to the caller. onCreate sets the layout
 * and the activity field, then initViews finds the views, attaches the search panel to the search
 * box and starts the first tag load. Loading runs on a SelectTopicLoadThread. That thread and the
 * handler, retry, item-click and select listeners are all given this activity, so they can reach
 * its package-visible fields. Confirming sends the typed text back as a tag in the result Intent.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.ErrorNetView;

import java.util.ArrayList;

public class SelectTopicActivity extends EFragmentActivity implements View.OnClickListener {

	Activity activity;

	private BaseButton backButton;
	BaseEditText searchEdit;
	private BaseTextView confirmButton;

	ErrorNetView errorView;
	LinearLayout contentLayout;
	LinearLayout headerLayout;
	PullToRefreshListView pullRefreshList;
	MyListView listView;
	private View loadingView;
	private ImageView loadingIcon;
	private AnimationDrawable loadingAnimation;

	TagSearchPanel inputHelper;

	TagListAdapter searchTask = null;

	/**
	 * While true, loadTags returns without starting another thread.
	 */
	boolean loading = false;
	ArrayList<TagBean> tags = new ArrayList<TagBean>();
	boolean hasMore = false;
	Handler handler = new SelectTopicHandler(this);

	private void initViews() {
		backButton = (BaseButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		confirmButton = (BaseTextView) findViewById(R.id.tv_send);
		confirmButton.setOnClickListener(this);

		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pulllist_tag);
		pullRefreshList.setPullToRefreshEnabled(false);
		pullRefreshList.setDisableScrollingWhileRefreshing(false);
		listView = (MyListView) pullRefreshList.getRefreshableView();
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		contentLayout.setVisibility(View.VISIBLE);
		// Uses the activity field, so onCreate must assign it before calling initViews.
		loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_loading, null);
		loadingIcon = (ImageView) loadingView.findViewById(R.id.img_rotate);
		loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnimation.start();

		errorView = (ErrorNetView) findViewById(R.id.errorview);
		// The error view is shown from the start alongside the content; its retry action goes
		// through SelectTopicClickListener.
		errorView.show();
		errorView.setMessage(getResources().getString(R.string.error_net));
		errorView.setRetryAction(getResources().getString(R.string.retry), new SelectTopicClickListener(this));

		searchEdit = (BaseEditText) findViewById(R.id.et_search_tag);
		searchEdit.setOnClickListener(this);
		searchEdit.requestFocus();
		inputHelper = new TagSearchPanel(SelectTopicActivity.this, true);
		inputHelper.setSelectListener(new SelectTopicResultListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(searchEdit, inputHelper));

		listView.setOnItemClickListener(new SelectTopicItemClickListener(this));

		// First load: not a pull-up and without the loading view.
		loadTags(false, false);
	}

	/**
	 * Hides the error view, starts a fresh load and shows the list area again; the load is skipped
	 * if one is already running.
	 */
	final void showContentAfterError() {
		errorView.setVisibility(View.GONE);
		loadTags(false, false);
		contentLayout.setVisibility(View.VISIBLE);
	}

	public void loadTags(boolean onPullUp, boolean showLoadingView) {
		if (loading) {
			return;
		}
		loading = true;
		// The thread takes the loading-view flag before the pull-up flag, the reverse of this
		// method's parameters.
		new SelectTopicLoadThread(this, showLoadingView, onPullUp).start();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == searchEdit) {
			inputHelper.showPanel();
		} else if (v == confirmButton) {
			// The returned tag carries only the name typed in the search box, which may be empty,
			// serialized under the extra key tag_info.
			Intent result = new Intent();
			TagBean tag = new TagBean();
			tag.name = searchEdit.getText().toString();
			result.putExtra("tag_info", tag.beanToString().toString());
			setResult(RESULT_OK, result);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		activity = this;
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back while the search panel is open is consumed to close the panel, so the activity
		// stays; any other key, or Back with the panel closed, goes to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& inputHelper.isPanelShown()) {
			inputHelper.hidePanel();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
