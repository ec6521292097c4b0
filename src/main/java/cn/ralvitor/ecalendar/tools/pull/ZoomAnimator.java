package cn.ralvitor.ecalendar.tools.pull;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/**
 * Shrinks a pulled header back to its height over 200 ms, one step per posted frame. Starting it
 * reports the release to the list's OnPullZoomListener.
 */
class ZoomAnimator implements Runnable {

    private static final long DURATION = 200L;

    private final PullToZoomListViewEx listView;
    private final View container;
    private int headerHeight;
    private int pullDistance;
    private long startTime;
    private boolean finished = true;

    ZoomAnimator(PullToZoomListViewEx listView, View container) {
        this.listView = listView;
        this.container = container;
    }

    void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    void setPullDistance(int pullDistance) {
        this.pullDistance = pullDistance;
    }

    void start() {
        if (listView.onPullZoomListener != null) {
            listView.onPullZoomListener.onPullZoomFinished(pullDistance);
        }
        startTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
        listView.post(this);
    }

    boolean isFinished() {
        return finished;
    }

    void abort() {
        finished = true;
    }

    @Override
    public void run() {
        if (finished) {
            return;
        }
        float t = Math.min(1.0f, (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) DURATION);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = headerHeight
                + Math.round(Math.abs(pullDistance) * (1.0f - PullToZoomListViewEx.INTERPOLATOR.getInterpolation(t)));
        container.setLayoutParams(lp);
        if (t < 1.0f) {
            listView.post(this);
        } else {
            finished = true;
        }
    }
}
