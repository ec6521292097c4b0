package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ViewStateCallback;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.MyListView;

import java.util.ArrayList;

/**
 * The topic square tab of the community pager: the user's followed topics, with unread badges,
 * above the recommended ones, and a search field whose hits drop down in a TagSearchPanel. A tap
 * opens the topic.
 */
public class TopicListFragment extends Fragment {
    Activity activity;
    private View rootView;
    BaseEditText searchEdit;
    MyListView listView;
    TagListAdapter adapter;
    TagSearchPanel searchPanel;
    ArrayList<TagBean> tags = new ArrayList<TagBean>();
    boolean loading = false;
    private ViewStateCallback scrollListener;
    Handler handler = new TopicListHandler(this);

    /**
     * Must be set before the fragment is created; the list reports its scroll direction to it.
     */
    public void setScrollListener(ViewStateCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_topic_list, null);
        searchEdit = (BaseEditText) rootView.findViewById(R.id.et_search);
        listView = (MyListView) rootView.findViewById(R.id.lv_topic);
        listView.setMainScrollUpDownListener(scrollListener);
        adapter = new TagListAdapter(activity);
        adapter.setTags(tags);
        listView.setAdapter(adapter);
        TopicOpenListener openListener = new TopicOpenListener(this);
        listView.setOnItemClickListener(openListener);
        searchPanel = new TagSearchPanel(activity, true);
        searchPanel.setSelectListener(openListener);
        searchEdit.addTextChangedListener(new SearchTextWatcher(searchEdit, searchPanel));
        loadTopics();
    }

    /**
     * The one rootView outlives view re-creation, so it is detached from its old parent first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Calls made while a load is running are dropped.
     */
    final void loadTopics() {
        if (!loading) {
            loading = true;
            new TopicSquareLoadThread(this).start();
        }
    }

    /**
     * The followed topics come back with their current unread counts. Before onCreate there is
     * nothing to refresh: onCreate loads them.
     */
    public void refreshUnreadCount() {
        if (activity != null) loadTopics();
    }

    /**
     * Back closes open search hits and is consumed; otherwise it is left to the caller.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && searchPanel != null && searchPanel.isPanelShown()) {
            hideSuggestions();
            return true;
        }
        return false;
    }

    public void hideSuggestions() {
        if (searchPanel != null) {
            searchPanel.hidePanel();
        }
    }

    public void hideKeyboard() {
        if (searchEdit != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }
}
