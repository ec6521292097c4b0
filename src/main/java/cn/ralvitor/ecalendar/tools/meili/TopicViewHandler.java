/*
 * Applies the topic view fragment's background results to its views on the handler's thread.
 * Message 1 carries a tag list that replaces tagList, or extends it when arg1 is 1, and then
 * rebinds the adapter. Message 2 reports a failed fetch. Messages 3 and 4 switch to the content
 * layout, 5 ends a search that returned no data, and 6 only rebinds the adapter. Messages 1 and 2
 * also slide out a visible refresh panel and hide it 300 ms later.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class TopicViewHandler extends Handler {
    final TopicViewFragment fragment;

    TopicViewHandler(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (fragment.refreshLayout.getVisibility() == View.VISIBLE) {
                    fragment.refreshIcon.clearAnimation();
                    fragment.refreshLayout.startAnimation(fragment.outAnim);
                    new Handler().postDelayed(new HidePanelRunnable(this), 300);
                    fragment.isRefreshAnimating = false;
                }
                // The request and load flags are cleared before the list is shown, so scrolling
                // can start the next page.
                fragment.isRequesting = false;
                fragment.isLoading = false;
                fragment.errorView.hide();
                fragment.contentLayout.setVisibility(View.GONE);
                fragment.pullRefreshList.setVisibility(View.VISIBLE);
                ArrayList<TagBean> results = (ArrayList<TagBean>) msg.obj;

                // isFooterAdded, together with the footer count, keeps the loading footer from
                // being added twice or removed when absent; the footer stays only while hasMore is
                // true.
                if (fragment.hasMore && fragment.listView.getFooterViewsCount() < 1 &&
                        !fragment.isFooterAdded) {
                    fragment.listView.addFooterView(fragment.loadingView);
                    fragment.isFooterAdded = true;
                } else if (!fragment.hasMore && fragment.listView.getFooterViewsCount() > 0 &&
                        fragment.isFooterAdded) {
                    fragment.isFooterAdded = false;
                    fragment.listView.removeFooterView(fragment.loadingView);
                }

                // An arg1 of 1 marks a later page to append; any other value replaces the list, as
                // for a first page or a new search.
                if (msg.arg1 != 1) {
                    fragment.tagList.clear();
                }
                fragment.tagList.addAll(results);
                // An empty result during a search falls back to cachedTags and shows headerBar,
                // while an empty result without search text shows toolbarLayout. A non-empty
                // result hides the matching bar.
                if (fragment.tagList.size() == 0) {
                    if (!TextUtils.isEmpty(fragment.searchEdit.getText().toString())) {
                        // show search header view
                        fragment.tagList.addAll(fragment.cachedTags);
                        fragment.headerBar.setVisibility(View.VISIBLE);
                    } else {
                        fragment.toolbarLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!TextUtils.isEmpty(fragment.searchEdit.getText().toString())) {
                        fragment.headerBar.setVisibility(View.GONE);
                    } else {
                        fragment.toolbarLayout.setVisibility(View.GONE);
                    }
                }

                // The adapter is created on first use; after that it is only handed the list again
                // and refreshed. Case 6 and the search watcher repeat the same step.
                if (fragment.adapter == null) {
                    fragment.adapter = new TagListAdapter(fragment);
                    fragment.adapter.setTags(fragment.tagList);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.setTags(fragment.tagList);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                fragment.isRequesting = false;
                if (fragment.refreshLayout.getVisibility() == View.VISIBLE) {
                    fragment.refreshIcon.clearAnimation();
                    fragment.refreshLayout.startAnimation(fragment.outAnim);
                    new Handler().postDelayed(new HidePanelLaterRunnable(this), 300);
                    fragment.isRefreshAnimating = false;
                }
                // A failure with nothing on screen shows the error view in place of the list; with
                // tags already shown, it keeps them and only shows a toast.
                if (fragment.tagList == null || fragment.tagList.size() == 0) {
                    fragment.contentLayout.setVisibility(View.GONE);
                    fragment.pullRefreshList.setVisibility(View.GONE);
                    fragment.toolbarLayout.setVisibility(View.GONE);
                    fragment.errorView.show();
                } else {
                    AppUtils.showToast(fragment.activity, fragment.getString(R.string.toast_topic_sync_fail));
                }
                break;
            // Message 3 hides the list as well, while message 4 leaves the list's visibility as it
            // is.
            case 3:
                fragment.errorView.hide();
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.toolbarLayout.setVisibility(View.GONE);
                fragment.pullRefreshList.setVisibility(View.GONE);
                break;
            case 4:
                fragment.errorView.hide();
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.toolbarLayout.setVisibility(View.GONE);
                break;
            case 5:
                // Message 5, sent by TopicViewSearchThread when a search yields no usable data,
                // clears isLoading so another search can start.
                fragment.isLoading = false;
                fragment.contentLayout.setVisibility(View.GONE);
                break;
            case 6:
                if (fragment.adapter == null) {
                    fragment.adapter = new TagListAdapter(fragment);
                    fragment.adapter.setTags(fragment.tagList);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.setTags(fragment.tagList);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
