/*
 * Lists topic tags in a pull-to-refresh list, in a mode chosen by the "data_type" extra. Mode 1 is
 * a per-user list with no search bar; it shows the unread title and the clear button only when
 * targetUid is the logged-in uid. Any other value shows the search bar and the square title.
 * Loading runs on worker threads that are given this activity. isRequesting gates loadFirstPage
 * and loadMoreTopics, and isLoading gates switchTags, so each does nothing while its flag is set.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.ViewStateCallback;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.ErrorNetView;

import java.util.ArrayList;

public class TopicViewFragment extends EFragmentActivity implements View.OnClickListener {
    Activity activity;
    private BaseTextView titleText;

    private BaseButton clearUnreadButton;
    MyListView listView;
    ErrorNetView errorView;
    PullToRefreshListView pullRefreshList;
    private RelativeLayout searchLayout;

    TagListAdapter adapter = null;
    boolean isLoading;
    boolean isRefreshAnimating = false;
    BaseEditText searchEdit;
    int page = 0;
    private BaseButton backButton;
    LinearLayout contentLayout;
    View loadingView;
    boolean isFooterAdded = false;
    boolean isRequesting = false;
    /**
     * The list shown through adapter; onActivityResult removes rows from it and the clear-unread
     * click edits its entries in place.
     */
    ArrayList<TagBean> tagList = new ArrayList<TagBean>();
    private View headerView;
    ArrayList<TagBean> cachedTags = new ArrayList<TagBean>();

    private ViewStateCallback scrollListener = new ScrollStateListener(this);
    Handler handler = new TopicViewHandler(this);

    LinearLayout headerBar;

    LinearLayout refreshLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    ImageView refreshIcon;
    private Animation followAnim;
    boolean refreshStarted = false;
    int retryCount = 0;
    boolean hasMore = false;
    Animation inAnim;
    Animation outAnim;
    String searchKeyword = "";
    LinearLayout toolbarLayout;
    int dataType = 0;
    String targetUid = "";

    /**
     * dataType and targetUid must already be set, as onCreate does. The method ends by calling
     * updateViewsForMode, which starts the first load.
     */
    private void initViews() {
        backButton = (BaseButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);

        clearUnreadButton = (BaseButton) findViewById(R.id.button_clear_unread);
        clearUnreadButton.setOnClickListener(this);

        titleText = (BaseTextView) findViewById(R.id.button_text);

        toolbarLayout = (LinearLayout) findViewById(R.id.fragment_toolbar);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.list);
        pullRefreshList.setDisableScrollingWhileRefreshing(false);
        listView = (MyListView) pullRefreshList.getRefreshableView();
        refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh_ic);
        refreshLayout.setOnClickListener(this);
        followAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_circle_anim);
        inAnim = AnimationUtils.loadAnimation(this, R.anim.topic_tab_in);
        outAnim = AnimationUtils.loadAnimation(this, R.anim.topic_tab_out);
        listView.setMainScrollUpDownListener(scrollListener);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentLayout.setVisibility(View.VISIBLE);

        headerView = LayoutInflater.from(activity).inflate(R.layout.header_topic_search, null);
        headerBar = (LinearLayout) headerView.findViewById(R.id.searchLayout_topic_search);
        // Added as a non-selectable header; ListView still counts it, so positions passed to
        // TagListItemClickListener are shifted by one.
        listView.addHeaderView(headerView, null, false);
        headerBar.setVisibility(View.GONE);
        loadingView = LayoutInflater.from(activity).inflate(R.layout.progress_loading, null);
        loadingImage = (ImageView) loadingView.findViewById(R.id.iv_progress);
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();

        loadingAnim.start();
        errorView = (ErrorNetView) findViewById(R.id.view_error);
        errorView.hide();
        errorView.setMessage(getResources().getString(R.string.sorry_no_topic));

        // The retry action goes through RefreshClickListener, which is given this activity.
        errorView.setRetryAction(getResources().getString(R.string.retry), new RefreshClickListener(this));

        searchLayout = (RelativeLayout) findViewById(R.id.search_bar_layout);
        searchEdit = (BaseEditText) findViewById(R.id.et_search);
        searchEdit.requestFocus();

        searchEdit.addTextChangedListener(new TopicViewSearchWatcher(this));
        pullRefreshList.setOnRefreshListener(new TopicViewPullListener(this));
        listView.setOnItemClickListener(new TagListItemClickListener(this));
        listView.setOnScrollListener(new TopicScrollListener(this));
        updateViewsForMode();
    }

    /**
     * Ignored while a search load is running or when the keyword is null or empty.
     */
    final void switchTags(boolean goUp, String keyword, String lastTime) {
        if (!isLoading && !TextUtils.isEmpty(keyword)) {
            isLoading = true;
            new TopicViewSearchThread(this, goUp, lastTime, keyword).start();
        }
    }

    /**
     * A null or empty targetUid is never treated as the current user, so the clear button stays
     * hidden. Both modes load from an empty timestamp.
     */
    private void updateViewsForMode() {
        if (dataType == 1) {
            searchLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(targetUid)
                    && targetUid.equals(UserSettings.getInstance(getApplicationContext()).getUid())) {
                titleText.setText(getString(R.string.unread_topics));
                clearUnreadButton.setVisibility(View.VISIBLE);
            } else {
                clearUnreadButton.setVisibility(View.GONE);
            }
            loadFirstPage(false, "");
        } else {
            clearUnreadButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.xing_qiu));
            loadMoreTopics(false, "");
        }
    }

    /**
     * Hides the error view, repeats the first load for the current mode and shows the content
     * again.
     */
    final void retryLoad() {
        errorView.setVisibility(View.GONE);
        if (dataType == 1) {
            loadFirstPage(false, "");
        } else {
            loadMoreTopics(false, "");
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void clearUnreadMarks() {
        new TopicRequestThread(this).start();
    }

    /**
     * Used by mode 1.
     */
    public void loadFirstPage(boolean isShowTip, String lastTimestamp) {
        if (!isRequesting) {
            isRequesting = true;
            new TagListThread(this, isShowTip, lastTimestamp).start();
        }
    }

    /**
     * Used by every mode other than 1.
     */
    public void loadMoreTopics(boolean goUp, String lastTimestamp) {
        if (!isRequesting) {
            isRequesting = true;
            new TagListFetchThread(this, goUp, lastTimestamp).start();
        }
    }

    /**
     * Only a result for request 1000 in mode 1 removes the row at "pos"; a missing extra gives -1
     * and changes nothing. A pos outside tagList throws IndexOutOfBoundsException.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (dataType == 1) {
                int pos = data.getIntExtra("pos", -1);
                if (pos != -1) {
                    tagList.remove(pos);
                    adapter.setTags(tagList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A refresh reattaches the adapter, spins the icon and reruns updateViewsForMode, which
        // reloads through the mode's request method; ClickablePanelRunnable runs 3000 ms later.
        if (v == backButton) {
            finish();
        } else if (refreshLayout == v) {
            isRefreshAnimating = true;
            listView.setAdapter(adapter);
            refreshIcon.startAnimation(followAnim);
            refreshStarted = true;
            updateViewsForMode();
            handler.postDelayed(new ClickablePanelRunnable(this), 3000L);
        } else if (clearUnreadButton == v) {
            // Unread counts are zeroed locally before the request starts.
            // TabPagerFragment.refreshSquareTab is set only when some count was above 0.
            for (TagBean tag : tagList) {
                if (tag != null && tag.unread_thread_num > 0) {
                    TabPagerFragment.refreshSquareTab = true;
                    tag.unread_thread_num = 0;
                }
                adapter.notifyDataSetChanged();
            }
            // Sends the clear request after the counts are zeroed on screen.
            clearUnreadMarks();
        }
    }

    /**
     * activity must be set before initViews, which inflates the header and loading views from it.
     * A missing "targetUid" leaves it null, and a missing "data_type" gives mode 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_view_fragment);
        activity = this;

        dataType = getIntent().getIntExtra("data_type", 0);
        targetUid = getIntent().getStringExtra("targetUid");
        initViews();

    }

}
