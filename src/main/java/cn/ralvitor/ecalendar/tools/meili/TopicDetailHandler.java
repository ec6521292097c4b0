/*
 * Applies, on this handler's thread, the results posted to TopicDetailActivity. Message 1 carries
 * a parsed topic list page and 2 shows the loading view. Messages 3 and 4 bracket a follow
 * request: 3 shows progress and 4 carries the response string. Message 5 carries a TagBean and 6
 * opens the share dialog. Every case reads and writes the activity's fields directly. Messages
 * that arrive after the activity has begun finishing are ignored.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

class TopicDetailHandler extends Handler {
    final TopicDetailActivity activity;

    TopicDetailHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skipping the switch once isFinishing is true means no view is touched while the screen
        // is closing.
        if (!this.activity.isFinishing()) {
            switch (msg.what) {
                // topic list loaded
                case 1:
                    // Any list result ends the loading state and puts the post button back in
                    // place of the spinning top-right button, whether or not the load succeeded.
                    this.activity.isLoading = false;
                    this.activity.topRightButton.clearAnimation();
                    this.activity.topRightButton.setVisibility(View.GONE);
                    this.activity.postButton.setVisibility(View.VISIBLE);
                    // A list result also ends a running back-to-top animation. The layout fades
                    // out, HideViewDelayRunnable sets it GONE 300 ms later, and isBackToTopRunning
                    // is cleared at once.
                    if (this.activity.backToTopLayout.getVisibility() == View.VISIBLE) {
                        this.activity.backToTopIcon.clearAnimation();
                        this.activity.backToTopLayout.setClickable(true);
                        this.activity.backToTopLayout.startAnimation(this.activity.fadeOutAnim);
                        new Handler().postDelayed(new HideViewDelayRunnable(this), 300);
                        this.activity.isBackToTopRunning = false;
                    }
                    // A null result only resets the buttons and animation above and leaves the
                    // list as it is.
                    if (((ItemListBean) msg.obj) != null) {
                        if (((ItemListBean) msg.obj).status == 1000) {
                            // Status 1000 is success, and only a successful load records the
                            // refresh time.
                            this.activity.settings.setLastRefreshTime(System.currentTimeMillis());
                            ItemListBean fBean = (ItemListBean) msg.obj;
                            // The paging cursor is kept per tab: currentTab 0 writes
                            // newLastTimeStamp and any other tab writes hotLastTimeStamp.
                            if (this.activity.currentTab == 0) {
                                this.activity.newLastTimeStamp = fBean.lastTimeStamp;
                            } else {
                                this.activity.hotLastTimeStamp = fBean.lastTimeStamp;
                            }
                            // When isAllDataFromBegin is false, this is a further page and its
                            // items are appended to the tab's cache and to the adapter. When it is
                            // true, this is a first page and the tab's cache and the adapter's
                            // items are replaced. Either way the tab's NeedReload flag is set.
                            if (!fBean.isAllDataFromBegin) {
                                if (this.activity.currentTab == 0) {
                                    this.activity.newNeedReload = true;
                                    this.activity.newItems.addAll(fBean.items);
                                } else {
                                    this.activity.hotNeedReload = true;
                                    this.activity.hotItems.addAll(fBean.items);
                                }
                                this.activity.adapter.appendItems(fBean);
                            } else if (this.activity.currentTab == 0) {
                                this.activity.newNeedReload = true;
                                this.activity.newItems.clear();
                                this.activity.newItems.addAll(fBean.items);
                                this.activity.adapter.replaceItems(fBean);
                            } else {
                                this.activity.hotNeedReload = true;
                                this.activity.hotItems.clear();
                                this.activity.hotItems.addAll(fBean.items);
                                this.activity.adapter.replaceItems(fBean);
                            }
                            // An adapter that is still empty after the merge shows loadingLayout
                            // instead of hiding it.
                            if (this.activity.adapter.getCount() == 0) {
                                this.activity.loadingLayout.setVisibility(View.VISIBLE);
                            } else {
                                this.activity.loadingLayout.setVisibility(View.GONE);
                            }
                            // A page with no items, or a null item list, ends paging by setting
                            // hasMore to false.
                            if (fBean.items == null || fBean.items.size() <= 0) {
                                this.activity.hasMore = false;
                            } else {
                                this.activity.hasMore = true;
                            }
                            // hide the footer when nothing more is expected
                            if (!this.activity.hasMore || (fBean.items != null && fBean.items.size() <= 4)) {
                                // Example: a page of 3 items keeps hasMore true but still hides
                                // the footer, because 3 <= 4. A page of 10 leaves the footer as it
                                // is. TopicListLoadThread sets hasShownFooter back to false when
                                // it runs with loadMore.
                                this.activity.footerLoadingLayout.setVisibility(View.GONE);
                                this.activity.hasShownFooter = true;
                            }
                            this.activity.adapter.notifyDataSetChanged();
                            postDelayed(new ScheduledLoadRunnable(this), 300);
                            this.activity.loadingView.setVisibility(View.GONE);
                            this.activity.errorView.hide();
                        } else if ((this.activity.newItems.size() <= 0 || this.activity.currentTab != 0) && (this.activity.hotItems.size() <= 0 || this.activity.currentTab != 1)) {
                            this.activity.adapter.replaceItems((ItemListBean) msg.obj);
                            this.activity.loadingView.setVisibility(View.GONE);
                        } else {
                            this.activity.loadingView.setVisibility(View.GONE);
                            AppUtils.showToast(this.activity.activity, R.string.toast_no_more_data);
                        }
                    }
                    return;
                case 2:
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                    return;
                // Shown before the follow request starts; case 4 hides it again on every outcome.
                case 3:
                    this.activity.followProgress.setVisibility(View.VISIBLE);
                    return;
                // follow / unfollow result
                case 4:
                    this.activity.followProgress.setVisibility(View.GONE);
                    String result = (String) msg.obj;
                    // An empty response is reported as a failed follow.
                    if (TextUtils.isEmpty(result)) {
                        AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_follow_topic_fail);
                        return;
                    }
                    try {
                        // On status "1000", followStatus is flipped without checking which
                        // endpoint was called: 0 becomes 1 and any other value becomes 0. The
                        // static refreshSquareTab flag is also raised.
                        if ("1000".equals(new JSONObject(result).optString("status"))) {
                            TabPagerFragment.refreshSquareTab = true;
                            if (this.activity.followStatus == 0) {
                                this.activity.followStatus = 1;
                            } else {
                                this.activity.followStatus = 0;
                            }
                            // The new state is copied into tagBean when one has been loaded, so
                            // tagBean agrees with followStatus.
                            if (this.activity.tagBean != null) {
                                this.activity.tagBean.is_follow = this.activity.followStatus;
                            }
                            // When followed, the label reads my_follow with no icon. When
                            // unfollowed, it reads follow with the plus icon. Each case shows its
                            // own toast.
                            if (this.activity.followStatus == 1) {
                                this.activity.followText.setText(this.activity.getResources().getString(R.string.my_follow));
                                this.activity.followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_topic_followed);
                                return;
                            }
                            this.activity.followText.setCompoundDrawablesWithIntrinsicBounds(this.activity.activity.getResources().getDrawable(R.drawable.ic_plus), null, null, null);
                            this.activity.followText.setText(this.activity.getResources().getString(R.string.follow));
                            AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_topic_unfollowed);
                            return;
                        }
                        AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_follow_topic_fail);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_follow_topic_fail);
                        return;
                    }
                case 5:
                    // The bean is stored before bindTopicInfo is called, so the view is bound from
                    // the new tag.
                    this.activity.tagBean = (TagBean) msg.obj;
                    this.activity.bindTopicInfo();
                    return;
                // share the topic
                case 6:
                    // Sharing does nothing until topic info has arrived through message 5.
                    if (this.activity.tagBean != null) {
                        // The dialog is created on the first share and reused after that.
                        if (this.activity.shareHelper == null) {
                            this.activity.shareHelper = new ShareDialog(this.activity);
                        }
                        this.activity.shareHelper.setContainerVisibility(View.GONE);
                        // The cover is resolved at the cover view's width, or at 66 dp when
                        // coverImage is null. The first resolved path is shared if it is
                        // non-empty; otherwise the cover URL itself is used.
                        String[] imagePaths = ImagePathResolver.getInstance().resolveImagePath(this.activity.tagBean.cover, CachePaths.threadDir, this.activity.coverImage != null ? this.activity.coverImage.getViewWidth() : AppUtils.dipToPx(this.activity.getApplicationContext(), 66.0f));
                        String shareImage = !TextUtils.isEmpty(imagePaths[0]) ? imagePaths[0] : this.activity.tagBean.cover;
                        this.activity.shareHelper.setChatInfo(this.activity.getString(R.string.share_topic_title) + " #" + this.activity.tagBean.name + "#", this.activity.tagBean.cover, this.activity.tagBean.id + "", "TOPIC");
                        // A topic without a name falls back to the default thread title. Otherwise
                        // the text is share_topic_content followed by " #name#".
                        this.activity.shareHelper.setShareContent("", TextUtils.isEmpty(this.activity.tagBean.name) ? this.activity.getResources().getString(R.string.share_default_thread_title) : this.activity.getString(R.string.share_topic_content) + " #" + this.activity.tagBean.name + "#", shareImage, "");
                        // A null share_link is passed as an empty string.
                        this.activity.shareHelper.setShareLink(this.activity.tagBean.share_link == null ? "" : this.activity.tagBean.share_link, "");
                        this.activity.shareHelper.show();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
