/*
 * Applies results from background work to a TopicDetailFragment on the handler's thread. Message 1
 * carries an ItemListBean page that either replaces or extends the adapter and the fragment's
 * items list, and updates the paging state. Messages 3 and 4 bracket a follow toggle: they show
 * progress, then flip followStatus from the server's reply. Message 5 installs a TagBean and
 * redraws the header. Every message is dropped once the fragment has no activity or its activity
 * is finishing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ItemListHandler extends Handler {
    final TopicDetailFragment fragment;

    ItemListHandler (TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // Worker threads can deliver after the screen closes, so the handler returns early instead
        // of touching views that are going away.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {

            case 1:
                fragment.isLoading = false;
                if ((ItemListBean) msg.obj != null) {
                    if (((ItemListBean) msg.obj).status == 1000) {
                        // Only a status of 1000 counts as success; its lastTimeStamp becomes the
                        // cursor for the next page request.
                        fragment.settingsManager.setLastRefreshTime(System.currentTimeMillis());
                        ItemListBean result = (ItemListBean) msg.obj;
                        fragment.lastTimeStamp = result.lastTimeStamp;
                        // A page built from the beginning replaces both the adapter and items; any
                        // other page is appended to both, keeping items in step with the adapter.
                        if (result.isAllDataFromBegin) { // refresh
                            fragment.adapter.replaceItems((ItemListBean) msg.obj);
                            fragment.items.clear();
                            fragment.items.addAll(((ItemListBean) msg.obj).items);
                        } else {
                            fragment.adapter.appendItems(result);
                            fragment.items.addAll(((ItemListBean) msg.obj).items);
                        }

                        // A page with at least one item keeps paging on; an empty or null item
                        // list sets hasMore false and hides the footer.
                        if (result.items != null && result.items.size() > 0) {
                            fragment.hasMore = true;

                        } else {
                            fragment.hasMore = false;
                        }

                        if (!fragment.hasMore) {
                            fragment.footerView.setVisibility(View.GONE);
                        }

                        fragment.adapter.notifyDataSetChanged();

                        if (fragment.scrollListener != null) {
                            fragment.scrollListener.onListReady(fragment.listView);
                        }

                        // After a pull refresh the flag is reset here, and AutoLoadRunnable is
                        // posted to run 300 ms later.
                        if (fragment.isPullRefreshing) {
                            fragment.isPullRefreshing = false;
                            postDelayed(new AutoLoadRunnable(this), 300);
                        }
                    } else {
                        // On a failed status, a list that already has items keeps them and shows a
                        // connection toast; an empty list is handed the failed bean instead.
                        if (fragment.items.size() > 0) {
                            AppUtils.showToast((Context) fragment.activity, R.string.error_connect_fail);
                        } else {
                            fragment.adapter.replaceItems((ItemListBean) msg.obj);
                        }
                    }
                }
                break;
            case 3: // following toggle start
                fragment.loadingProgress.setVisibility(View.VISIBLE);
                break;
            case 4: // following result
                fragment.loadingProgress.setVisibility(View.GONE);
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject ob = new JSONObject(result);
                        // Success toggles followStatus (0 becomes 1, 1 becomes 0) and mirrors it
                        // into tagBean. It also flags the square tab for refresh and selects tab 1
                        // after a follow or tab 0 after an unfollow. A non-1000 status, unparsable
                        // JSON or an empty reply all show the same failure toast.
                        if ("1000".equals(ob.optString("status"))) {
                            TabPagerFragment.refreshSquareTab = true;
                            if (fragment.followStatus == 0) {
                                fragment.followStatus = 1;
                            } else {
                                fragment.followStatus = 0;
                            }
                            if (fragment.tagBean != null) {
                                fragment.tagBean.is_follow = fragment.followStatus;
                            }
                            if (fragment.followStatus == 1) {
                                fragment.activity.selectTab(1);
                            } else {
                                fragment.activity.selectTab(0);
                            }
                        } else {
                            AppUtils.showToast((Context) fragment.activity, R.string.toast_follow_topic_fail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showToast((Context) fragment.activity, R.string.toast_follow_topic_fail);
                    }

                } else {
                    AppUtils.showToast((Context) fragment.activity, R.string.toast_follow_topic_fail);
                }
                break;
            case 5:
                fragment.tagBean = (TagBean) msg.obj;
                fragment.updateHeader();
                break;
            default:
                break;
        }
    }
}
