/*
 * Moves a content child, found by its tag, vertically between three resting screens by scrolling
 * it, either from a drag or from setCurrentPage. Screen 0 scrolls the content to -height, screen 1
 * to 0 and screen 2 to -44 dp. A down event records the start point and the allowed directions,
 * and the first move past the touch slop decides whether this view takes the gesture. On release a
 * Scroller animates to the chosen screen, and computeScroll feeds each step to the content. The
 * listener gets the scroll fraction on every move and the screen number when the animation ends.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.manager.AppUtils;

public class VerticalPagerView extends RelativeLayout {


    private OnValueChangeListener pageListener;
    private Scroller scroller;
    /**
     * Current resting screen, 0 to 2. smoothScrollToScreen sets it before its animation starts.
     */
    private int curScreen = 0;
    /**
     * The content's scrollY at the moment a drag was accepted; finger movement is applied relative
     * to it.
     */
    private int startScrollY = 0;
    private int measureMode = 0;// 大小确定模式
    private boolean canDragUp;

    private boolean canDragDown;
    private boolean isScrolling = false;// 是否正在滚动
    /**
     * Set once the gesture has moved past the slop on either axis, so the intercept decision is
     * made only once per gesture.
     */
    private boolean isChecked = false;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * True while this view owns the drag; only then do move and up events scroll the content.
     */
    private boolean isDragging = false;
    /**
     * Guards the one-time initial scroll to screen 0's position in onMeasure.
     */
    private boolean isInitialized = false;

    private int measuredWidth;
    private int measuredHeight;
    private View contentView;
    private ListView listView;
    private Context context;

    public VerticalPagerView(Context context) {
        this(context, null);
    }

    public VerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        scroller = new Scroller(context, new DecelerateInterpolator());
        curScreen = 0;
        final ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
    }

    private void onScrollFinished() {
        isScrolling = false;
        setScrollingCacheEnabled(false);
        if (pageListener != null) {
            pageListener.onIntChanged(curScreen);
        }
    }

    /**
     * Screens 0 and 2 allow both directions. Screen 1 refuses upward drags and allows downward
     * ones only while the list's first visible position is 0, so the list keeps its own scrolling
     * otherwise.
     */
    private void updateDragFlags(float mLastMotionY) {

        if (curScreen == 0) {
            canDragDown = true;
            canDragUp = true;
        } else if (curScreen == 1) {
            if (listView.getFirstVisiblePosition() == 0) {
                canDragDown = true;
            } else {
                canDragDown = false;
            }
            canDragUp = false;
        } else if (curScreen == 2) {
            canDragDown = true;
            canDragUp = true;
        }

    }

    /**
     * Scrolls only the content child, not this view, and reports |y| / height. For example, y =
     * -540 in a 1080 px view reports 0.5, screen 0 reports 1 and screen 1 reports 0. Without
     * content nothing happens and no callback fires.
     */
    private void scrollContentTo(int x, int y) {
        if (contentView != null) {
            contentView.scrollTo(x, y);
            float percent = Math.abs((float) y / (float) getMeasuredHeight());
            if (pageListener != null) {// 回调滚动百分比
                pageListener.onFloatChanged(percent);
            }
        }
    }

    private void smoothScrollToScreen(int whichScreen, boolean blIsClick) {
        // A request made while an animation runs is dropped, not queued.
        if (this.isScrolling) {
            return;
        }
        int page = whichScreen;
        // Out-of-range pages are clamped, so -1 becomes 0 and 5 becomes 2.
        if (page < 0) {
            page = 0;
        } else if (page == 1) {
        } else if (page > 2) {
            page = 2;
        }
        int toScrollY = 0;
        if (page == 0) {
            toScrollY = -measuredHeight;
        } else if (page == 1) {
            toScrollY = 0;
        } else if (page == 2) {
            // Screen 2 rests at -44 dp, converted to pixels, so the content sits that much lower
            // than on screen 1.
            toScrollY = -AppUtils.dipToPx(context, 44);
        }
        // curScreen changes now, but the listener hears of it only when computeScroll sees the
        // scroller finish.
        curScreen = page;
        int scrollY = this.getNowScrollY();
        this.setScrollingCacheEnabled(true);
        int delta = toScrollY - scrollY;

        // duration grows with the distance, at most 330ms
        float duration = Math.min((float) Math.abs(delta) / measuredHeight * 330.0f, 330.0f);
        this.isScrolling = true;
        // For a delta of 540 in a 1080 px view the duration is 540 / 1080 * 330 = 165 ms,
        // truncated to int for the scroller.
        scroller.startScroll(0, scrollY, 0, delta, (int) duration);

        // invalidate leads to computeScroll during drawing, which drives the animation frame by
        // frame.
        invalidate();
    }

    /**
     * Starts a new gesture: records the down point, recomputes the allowed directions for the
     * current screen and clears both gesture flags so the next move decides again.
     */
    private void onTouchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        updateDragFlags(ev.getY());
        isChecked = false;
        isDragging = false;
    }

    /**
     * 设置是否开启绘制缓存
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View layout = (View) getChildAt(i);
            // GONE children are skipped because they are not drawn.
            if (layout.getVisibility() != View.GONE) {
                layout.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * A request for the screen already shown, or for a value outside 0 to 2, does nothing; any
     * other request animates unless an animation is already running.
     */
    public void setCurrentPage(int i) {

        AppUtils.log("page=" + i + " mCurScreen=" + curScreen);
        switch (i) {
            case 0:
                if (curScreen != 0) {
                    smoothScrollToScreen(i, false);
                }
                break;
            case 1:
                if (curScreen != 1) {
                    smoothScrollToScreen(i, false);
                }
                break;
            case 2:
                if (curScreen != 2) {
                    smoothScrollToScreen(i, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Whichever axis first passes touchSlop decides. A vertical move downward needs only
     * canDragDown. A move upward also needs horizontal travel below 0.2 of the vertical travel: 10
     * px across for 100 px up passes, 30 px does not. A horizontal move ends the check without
     * taking the gesture.
     */
    public boolean shouldInterceptMove(MotionEvent event) {
        if (!isChecked) {
            float x = event.getX();
            float y = event.getY();
            int dX = (int) Math.abs(downX - x);
            int dY = (int) Math.abs(downY - y);
            if (dY > touchSlop) {
                // dragY is positive when the finger moved up, because downY - y grows as y
                // shrinks.
                int dragY = (int) (downY - y);
                float scaleXY = Math.abs(downX - x) / Math.abs(downY - y);
                boolean isDrag = false;
                if (dragY < 0) {
                    if (canDragDown) {
                        // down
                        isDrag = true;
                    }
                } else if (dragY > 0 && scaleXY < 0.2f && canDragUp) {
                    // up
                    isDrag = true;
                }
                if (isDrag) {
                    // Remembers the current scroll so onTouchEvent can move the content by the
                    // finger's offset from the down point.
                    startScrollY = this.getNowScrollY();
                    this.setScrollingCacheEnabled(true);
                    isDragging = true;
                }
                isChecked = true;
                return isDrag;
            } else if (dX > touchSlop) {

                isChecked = true;
            }
        }

        // After the decision, later calls return false; once the gesture is taken, Android sends
        // further events to onTouchEvent without asking again.
        return false;
    }

    /**
     * Each frame copies the scroller position to the content. When the scroller has finished and
     * isScrolling is still set, onScrollFinished runs once, clearing the flag and the drawing
     * cache and notifying the listener.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                scrollContentTo(scroller.getCurrX(), scroller.getCurrY());

                postInvalidate();
            }
        } else {
            if (isScrolling) {
                onScrollFinished();
            }
        }
    }

    public int getCurScreen() {
        return curScreen;
    }

    /**
     * Returns the content child's scrollY, or 0 before onMeasure has found the content.
     */
    public int getNowScrollY() {
        if (contentView != null) {
            return contentView.getScrollY();
        } else {
            return 0;
        }
    }

    /**
     * While an animation runs, no event is intercepted and no gesture state is reset, so a new
     * down during the animation goes to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean isIntercept = false;
        if (scroller.isFinished()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    isIntercept = shouldInterceptMove(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
            }
        }
        return isIntercept;
    }

    /**
     * Caches the size used for screen 0's offset, the drag clamps and the animation duration.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        super.onLayout(changed, l, r, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        if (measureMode == 0) {
            measureMode = MeasureSpec.getMode(heightMeasureSpec);
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            try {

                // A child whose tag parses as the integer 1 becomes the content, and if several
                // match, the last one wins. A null tag becomes the string "null", fails to parse
                // and is skipped by the catch.
                int contentType = Integer.valueOf(String.valueOf(child.getTag()));
                if (contentType == 1) {
                    contentView = child;
                }

            } catch (Exception e) {
                // a child without a numeric tag is not the content view
            }

        }

        // The first measure that finds the content scrolls it to -height, so the view starts on
        // screen 0, matching curScreen's initial value.
        if (!isInitialized && contentView != null) {
            contentView.scrollTo(0, -getMeasuredHeight());
            isInitialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Called here as well because a gesture that reaches this view directly, without
                // interception, still needs the slop check.
                shouldInterceptMove(event);
                if (isDragging) {
                    int dY = (int) (y - downY);
                    int newScrollY = startScrollY - dY;
                    // The drag is clamped between screen 0's offset of -height and screen 1's
                    // offset of 0. For example, a start of -200 with the finger 300 px down gives
                    // -500.
                    if (newScrollY < -measuredHeight) {
                        newScrollY = -measuredHeight;
                    } else if (newScrollY > 0) {
                        newScrollY = 0;
                    }
                    scrollContentTo(0, newScrollY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    int dY = (int) (y - downY);

                    // dY is positive when the finger moved down. More than 100 px down moves two
                    // screens back, clamped to 0. Moving up more than 100 px but less than three
                    // quarters of the height sends screen 0 to 2 and screen 2 to 1. Moving further
                    // up jumps to 1. In a 1080 px view, releasing 400 px up from screen 0 lands on
                    // 2, and 900 px up lands on 1.
                    if (dY > 100) {
                        curScreen = curScreen - 2;
                    } else if (dY < -100 && dY > -measuredHeight * 3 / 4) {
                        if (curScreen == 0) {
                            curScreen = curScreen + 2;
                        } else if (curScreen == 2) {
                            curScreen = curScreen - 1;
                        }

                    } else if (dY < -measuredHeight * 3 / 4) {
                        curScreen = 1;
                    }


                    if (curScreen < 0) {
                        curScreen = 0;
                    } else if (curScreen > 2) {
                        curScreen = 2;
                    }
                    smoothScrollToScreen(curScreen, true);
                }
                break;
        }

        // Returns true so the rest of any gesture that reaches here keeps coming to this view.
        return true;
    }

    public void setOnPageChangeListener(OnValueChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Must be set before a touch on screen 1, where updateDragFlags reads the list's position.
     */
    public void setmListView(ListView mListView) {
        this.listView = mListView;
    }


}
