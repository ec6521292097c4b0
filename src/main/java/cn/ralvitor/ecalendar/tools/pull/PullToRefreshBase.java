package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stacks a header, the refreshable view and a footer, with header and footer hidden by negative
 * padding. Mode 1 pulls the header down from the top, mode 2 pulls the footer up from the bottom,
 * mode 3 allows both. Releasing past the header (footer) height calls the listener and keeps the
 * header (footer) shown until onRefreshComplete; with no listener it springs back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final int MODE_PULL_DOWN = 1;
    static final int MODE_PULL_UP = 2;

    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private int mode;
    private int currentMode;
    private int state = STATE_PULL;
    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private int headerHeight;
    private int footerHeight;
    private PullRefreshListener listener;
    private boolean pullToRefreshEnabled = true;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean isBeingDragged = false;
    private float initialY;
    private float lastY;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, MODE_PULL_DOWN);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        init(context, null, mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, MODE_PULL_DOWN);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs, int mode) {
        this.mode = mode;
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if ((mode & MODE_PULL_DOWN) != 0) {
            headerLayout = new LoadingLayout(context, MODE_PULL_DOWN, "松开即可刷新", "下拉刷新", "正在刷新…");
            addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerHeight = measureHeight(headerLayout);
        }
        refreshableView = (T) createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        if ((mode & MODE_PULL_UP) != 0) {
            footerLayout = new LoadingLayout(context, MODE_PULL_UP, "松开即可加载", "上拉加载更多", "正在加载…");
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footerHeight = measureHeight(footerLayout);
        }
        setPadding(0, -headerHeight, 0, -footerHeight);
    }

    private static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the content is at its top, so the header may be pulled down.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * True when the content is at its bottom, so the footer may be pulled up.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    /**
     * Shows a random line of labels while pulling instead of the fixed pull text.
     */
    public void setRefreshLabels(boolean random, String[] labels) {
        if (headerLayout != null) {
            headerLayout.setRandomLabels(random, labels);
        }
        if (footerLayout != null) {
            footerLayout.setRandomLabels(random, labels);
        }
    }

    public void onRefreshComplete() {
        if (state != STATE_PULL) {
            reset();
        }
    }

    private void reset() {
        state = STATE_PULL;
        isBeingDragged = false;
        scrollTo(0, 0);
        for (LoadingLayout layout : new LoadingLayout[] { headerLayout, footerLayout }) {
            if (layout != null) {
                layout.stopAnimation();
                layout.showPullLabelAgain();
            }
        }
    }

    private LoadingLayout currentLayout() {
        return currentMode == MODE_PULL_UP ? footerLayout : headerLayout;
    }

    private boolean startDragIfReady(float y) {
        float dy = y - lastY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && headerLayout != null && isReadyForPullEnd()) {
            currentMode = MODE_PULL_DOWN;
        } else if (dy < 0 && footerLayout != null && isReadyForPullStart()) {
            currentMode = MODE_PULL_UP;
        } else {
            return false;
        }
        initialY = y;
        lastY = y;
        isBeingDragged = true;
        currentLayout().showPullLabel();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (state == STATE_REFRESHING) {
            return disableScrollingWhileRefreshing;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            isBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!isBeingDragged) {
                startDragIfReady(ev.getY());
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isBeingDragged = false;
            break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (state == STATE_REFRESHING) {
            return disableScrollingWhileRefreshing;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            return isReadyForPullEnd() || isReadyForPullStart();
        case MotionEvent.ACTION_MOVE:
            if (isBeingDragged || startDragIfReady(ev.getY())) {
                lastY = ev.getY();
                pullEvent();
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isBeingDragged) {
                isBeingDragged = false;
                if (state == STATE_RELEASE && listener != null) {
                    setRefreshingInternal();
                } else {
                    reset();
                }
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Moves the header (footer) by half the finger travel and switches the label when the pull
     * passes its height.
     */
    private void pullEvent() {
        int height = currentMode == MODE_PULL_UP ? footerHeight : headerHeight;
        int scroll = currentMode == MODE_PULL_UP ? Math.round(Math.max(initialY - lastY, 0) / 2f)
                : Math.round(Math.min(initialY - lastY, 0) / 2f);
        scrollTo(0, scroll);
        if (state == STATE_PULL && Math.abs(scroll) >= height) {
            state = STATE_RELEASE;
            currentLayout().showReleaseLabel();
        } else if (state == STATE_RELEASE && Math.abs(scroll) < height) {
            state = STATE_PULL;
            currentLayout().stopAnimation();
            currentLayout().showPullLabelAgain();
        }
    }

    private void setRefreshingInternal() {
        state = STATE_REFRESHING;
        currentLayout().showRefreshingLabel();
        scrollTo(0, currentMode == MODE_PULL_UP ? footerHeight : -headerHeight);
        if (listener != null) {
            if (currentMode == MODE_PULL_UP) {
                listener.onRefreshByPullUp();
            } else {
                listener.onRefreshByPullDown();
            }
        }
    }
}
