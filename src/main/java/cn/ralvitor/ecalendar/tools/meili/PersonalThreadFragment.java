/*
 * Shows one user's threads (showType 1) or favorites (other values) as a paged pull-to-refresh
 * list. onCreate builds the whole view once and loads page 1. ThreadLoader fetches each page on
 * its own thread and messages ThreadMessageHandler, which moves the result into the adapter. The
 * loading, pullRefreshing and refreshing flags are shared with the loader, the listeners and the
 * runnables. They keep the paging and pull paths from overlapping a running load and drive the
 * floating refresh button. Scrolling to the end requests the next page. A result from a thread's
 * detail page patches one row in place.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ViewStateCallback;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.util.ArrayList;

public class PersonalThreadFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {
    String authToken = "";
    VoidCallback callback;
    ThreadListAdapter adapter = null;
    private MyListView listView;
    LoadingView loadingView;
    LinearLayout emptyHintView;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    View footerView;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, so loader messages and posts run there.
     */
    Handler handler = new ThreadMessageHandler(this);
    /**
     * Set by ThreadLoader while a request runs; pull refresh and scroll paging skip starting a
     * load while it is true.
     */
    boolean loading = false;
    /**
     * When true, a page-1 load skips message 1, so the full-screen loading view stays hidden
     * during pull and button refreshes; the loader clears it at the end.
     */
    boolean pullRefreshing = false;
    /**
     * True from a refresh-button click until the button starts fading out; while true, reaching
     * the top of the list does not hide the button.
     */
    boolean refreshing = false;
    PullToRefreshListView refreshLayout;
    LinearLayout refreshButton;
    ImageView refreshIcon;
    int firstVisibleItem = 0;
    /**
     * One past the last visible index, for example first 10 with 5 visible gives 15, which is
     * compared with the item count for paging.
     */
    int lastVisibleItem = 0;
    LinearLayout noDataView;
    View.OnClickListener emptyClickListener = new EmptyClickListener(this);
    private BaseTextView subtitleText;
    private BaseTextView titleText;
    String myUid = "";
    private Animation rotateAnim;
    private boolean resumeRefresh = false;
    private ViewStateCallback scrollListener = new ScrollToggleListener(this);
    private View rootView;
    /**
     * 1 selects the user's threads URL and noDataView; any other value selects favorites,
     * emptyHintView and removal of a row that is unliked.
     */
    int showType = 1;
    String targetUid = "";
    /**
     * Its items list is replaced by ThreadLoader on each successful load, and page and total come
     * from the server.
     */
    ItemListBean threadList = new ItemListBean();

    /**
     * Needs rootView inflated first; the titles depend only on whether the shown user is the
     * signed-in one.
     */
    private void updateTitle() {
        this.titleText = (BaseTextView) this.rootView.findViewById(R.id.title_text);
        this.subtitleText = (BaseTextView) this.rootView.findViewById(R.id.subtitle_text);
        if (this.targetUid.equals(myUid)) {
            this.titleText.setText(R.string.my_diary);
            this.subtitleText.setText(R.string.my_diary_subtitle);
        } else {
            this.titleText.setText(R.string.his_diary);
            this.subtitleText.setText(R.string.his_diary_subtitle);
        }
    }

    /**
     * Each call starts a new background thread, and this method does not check loading itself;
     * callers do.
     */
    void loadPage(int pageToLoad) {
        new ThreadLoader(this, pageToLoad).start();
    }

    /**
     * A value of -1 means "unchanged" for every argument. Example: a row with is_like 0 and like 7
     * that receives isLike 1 becomes like 8 and is_like 1. A deletion removes the row, and in the
     * favorites list so does an unlike. The adapter's own list is edited and set back, and the
     * empty-state views are updated to match.
     */
    private void updateOneThread(int position, int replyNum, int isLike, int isDeleted) {
        AppUtils.log("updateOneThread position=" + position + " replyNum=" + replyNum + " is_like=" + isLike + " delete=" + isDeleted);
        if (position != -1) {
            ArrayList<ItemBean> beans = this.adapter.getItems();
            if (beans != null) {
                ItemBean item;
                if (isDeleted == 1 || (this.showType == 2 && isLike == 0)) {
                    beans.remove(position);
                } else {
                    item = (ItemBean) beans.get(position);
                    if (isLike != -1 && item.is_like != isLike) {
                        item.like = isLike == 1 ? item.like + 1 : item.like - 1;
                        item.is_like = isLike;
                    }
                    if (replyNum != -1) {
                        item.comment = replyNum;
                    }
                    beans.set(position, item);
                }
                // With an empty list, showType 1 shows noDataView and other types show
                // emptyHintView, the same rule ThreadMessageHandler uses.
                if (beans != null && beans.size() != 0) {
                    this.noDataView.setVisibility(View.GONE);
                    this.emptyHintView.setVisibility(View.GONE);
                } else if (this.showType == 1) {
                    this.noDataView.setVisibility(View.VISIBLE);
                    this.emptyHintView.setVisibility(View.GONE);
                } else {
                    this.emptyHintView.setVisibility(View.VISIBLE);
                    this.noDataView.setVisibility(View.GONE);
                }
                this.adapter.setItems(beans);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The callback runs when ThreadMessageHandler gets message 3, meaning the server reports a
     * newer version.
     */
    public void setCallback(VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log("personalPage onActivityResult");
        // 39168 is the request code used when opening a thread's detail page
        if (resultCode == Activity.RESULT_OK && requestCode == 39168) {
            // Missing extras default to -1, which leaves that field unchanged, and a missing
            // position skips the update.
            updateOneThread(data.getIntExtra("position", -1), data.getIntExtra("replyNum", -1), data.getIntExtra("like", -1), data.getIntExtra("delete", -1));
        }
    }

    @Override
    public void onClick(View v) {
        // Scrolls to the top, spins the icon and disables the button against repeat clicks. It
        // loads page 1 as a pull refresh so the loading view stays hidden. AnimateHideRunnable
        // ends the refresh state after 3000 ms, whether or not the load has returned.
        if (v == this.refreshButton) {
            this.listView.setSelection(0);
            this.refreshIcon.startAnimation(this.rotateAnim);
            this.refreshButton.setClickable(false);
            this.refreshing = true;
            this.pullRefreshing = true;
            loadPage(1);
            this.handler.postDelayed(new AnimateHideRunnable(this), 3000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the first load so that onScrollStateChanged can read items.size() before any
        // page arrives.
        this.threadList.items = new ArrayList();
        this.authToken = AppUtils.getAuthToken(getActivity().getApplicationContext());
        this.myUid = UserSettings.getInstance(getActivity().getApplicationContext()).getUid();
        Bundle bundle = getArguments();
        // The arguments must carry targetUid and showType; a missing showType reads as 0 and takes
        // the favorites path.
        this.targetUid = bundle.getString("targetUid");
        this.showType = bundle.getInt("showType");
        // The root view is inflated once here with no parent, so it is reused each time the
        // fragment's view is recreated.
        this.rootView = getActivity().getLayoutInflater().inflate(R.layout.frag_diary_list, null);
        this.refreshLayout = (PullToRefreshListView) this.rootView.findViewById(R.id.base_pull_refreshView);
        this.refreshLayout.setDisableScrollingWhileRefreshing(false);
        this.listView = (MyListView) this.refreshLayout.getRefreshableView();
        this.loadingView = (LoadingView) this.rootView.findViewById(R.id.loadingview);
        this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_bottom_progressbar, null);
        this.footerView.setVisibility(View.GONE);
        ((AnimationDrawable) ((ImageView) this.footerView.findViewById(R.id.iv_progress_01)).getDrawable()).start();
        this.listView.setOnScrollListener(this);
        this.listView.setMainScrollUpDownListener(this.scrollListener);
        this.refreshButton = (LinearLayout) this.rootView.findViewById(R.id.btn_refresh);
        this.refreshIcon = (ImageView) this.rootView.findViewById(R.id.iv_refresh_icon);
        this.refreshButton.setOnClickListener(this);
        this.rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_rotate_refresh);
        this.rotateAnim.setRepeatMode(-1);
        // A repeat count of Animation.INFINITE (-1) keeps the icon spinning until clearAnimation
        // is called.
        this.rotateAnim.setRepeatCount(-1);
        this.fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        this.fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        this.noDataView = (LinearLayout) this.rootView.findViewById(R.id.layou_no_data);
        this.emptyHintView = (LinearLayout) this.rootView.findViewById(R.id.empty_hint_layout);
        updateTitle();
        this.adapter = new ThreadListAdapter(getActivity(), false, "");
        this.listView.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(new PullDownRefreshListener(this));
        this.listView.setOnItemClickListener(new ThreadItemClickListener(this));
        loadPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the same view is returned every time, it is detached from any earlier parent
        // first; Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so each setting of it triggers at most one
        // refresh.
        if (this.resumeRefresh) {
            this.resumeRefresh = false;
            loadPage(1);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
        this.lastVisibleItem = pFirstVisibleItem + pVisibleItemCount;
        this.firstVisibleItem = pFirstVisibleItem;
        // At the top of the list the floating button fades out and HideButtonRunnable sets it GONE
        // 300 ms later, but not while a button refresh is running.
        if (pFirstVisibleItem == 0 && !this.refreshing && this.refreshButton != null && this.refreshButton.getVisibility() == View.VISIBLE) {
            this.refreshButton.startAnimation(this.fadeOutAnim);
            new Handler().postDelayed(new HideButtonRunnable(this), 300);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Fires on any scroll-state change. Example: 20 items, page 1 of 3, lastVisibleItem 20 and
        // no load running gives loadPage(2).
        if (this.lastVisibleItem >= this.threadList.items.size() && this.threadList.page < this.threadList.total && !this.loading) {
            loadPage(this.threadList.page + 1);
        }
    }
}
