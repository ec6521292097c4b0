/*
 * Applies ThreadLoader's results to the fragment's views on the handler's thread. Message 1 shows
 * the loading view. Message 2 ends any button refresh, hides the loading view, picks the
 * empty-state view, hands threadList to the adapter and shows the footer while pages remain.
 * Message 3 runs the fragment's callback. Every message is dropped once the fragment has no
 * activity or the activity is finishing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;

class ThreadMessageHandler extends Handler {
    final PersonalThreadFragment fragment;

    ThreadMessageHandler(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            switch (msg.what) {
                case 1:
                    this.fragment.loadingView.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    // Same ending as AnimateHideRunnable, so a load that returns before the 3000
                    // ms timeout stops the spinner early; HideLayoutRunnable sets the button GONE
                    // after the 300 ms fade.
                    if (this.fragment.refreshButton.getVisibility() == View.VISIBLE) {
                        this.fragment.refreshIcon.clearAnimation();
                        this.fragment.refreshButton.setClickable(true);
                        this.fragment.refreshButton.startAnimation(this.fragment.fadeOutAnim);
                        new Handler().postDelayed(new HideLayoutRunnable(this), 300);
                        this.fragment.refreshing = false;
                    }
                    this.fragment.loadingView.setVisibility(View.GONE);
                    if (this.fragment.threadList.items == null || this.fragment.threadList.items.size() == 0) {
                        // An empty own-threads list shows noDataView, while an empty favorites
                        // list shows emptyHintView.
                        if (this.fragment.showType == 1) {
                            this.fragment.noDataView.setVisibility(View.VISIBLE);
                            this.fragment.emptyHintView.setVisibility(View.GONE);
                        } else {
                            this.fragment.emptyHintView.setVisibility(View.VISIBLE);
                            this.fragment.noDataView.setVisibility(View.GONE);
                        }
                    } else {
                        this.fragment.noDataView.setVisibility(View.GONE);
                        this.fragment.emptyHintView.setVisibility(View.GONE);
                    }
                    AppUtils.log("reuslt=" + this.fragment.threadList.items.size());
                    // The adapter receives the whole list bean, whose items list ThreadLoader
                    // builds as a new list on each successful load.
                    this.fragment.adapter.replaceItems(this.fragment.threadList);
                    this.fragment.adapter.notifyDataSetChanged();
                    // Example: page 2 of 3 shows the footer, while page 3 of 3 hides it.
                    if (this.fragment.threadList.page < this.fragment.threadList.total) {
                        this.fragment.footerView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        this.fragment.footerView.setVisibility(View.GONE);
                        return;
                    }
                case 3:
                    // Without a callback set, message 3 changes nothing on screen.
                    if (this.fragment.callback != null) {
                        this.fragment.callback.onDone();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
