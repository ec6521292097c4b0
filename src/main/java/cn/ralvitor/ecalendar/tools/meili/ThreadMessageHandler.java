package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * Applies loader results on the main thread.
 */
class ThreadMessageHandler extends Handler {
    final PersonalThreadFragment fragment;

    ThreadMessageHandler(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped once the activity is gone or finishing.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            switch (msg.what) {
                case 1:
                    this.fragment.loadingView.setVisibility(0);
                    return;
                case 2:
                    // Ends a button-started refresh: stop the spin, fade out, then set GONE after
                    // 300 ms.
                    if (this.fragment.refreshButton.getVisibility() == 0) {
                        this.fragment.refreshIcon.clearAnimation();
                        this.fragment.refreshButton.setClickable(true);
                        this.fragment.refreshButton.startAnimation(this.fragment.fadeOutAnim);
                        new Handler().postDelayed(new HideLayoutRunnable(this), 300);
                        this.fragment.refreshing = false;
                    }
                    this.fragment.loadingView.setVisibility(8);
                    // For an empty list, showType 1 shows noDataView and other types show
                    // emptyHintView.
                    if (this.fragment.threadList.items == null || this.fragment.threadList.items.size() == 0) {
                        if (this.fragment.showType == 1) {
                            this.fragment.noDataView.setVisibility(0);
                            this.fragment.emptyHintView.setVisibility(8);
                        } else {
                            this.fragment.emptyHintView.setVisibility(0);
                            this.fragment.noDataView.setVisibility(8);
                        }
                    } else {
                        this.fragment.noDataView.setVisibility(8);
                        this.fragment.emptyHintView.setVisibility(8);
                    }
                    AppUtils.log("reuslt=" + this.fragment.threadList.items.size());
                    this.fragment.adapter.replaceItems(this.fragment.threadList);
                    this.fragment.adapter.notifyDataSetChanged();
                    // The footer stays visible while more pages remain, for example on page 2 of
                    // 5.
                    if (this.fragment.threadList.page < this.fragment.threadList.total) {
                        this.fragment.footerView.setVisibility(0);
                        return;
                    } else {
                        this.fragment.footerView.setVisibility(8);
                        return;
                    }
                case 3:
                    // With no callback set, the update request is ignored.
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
