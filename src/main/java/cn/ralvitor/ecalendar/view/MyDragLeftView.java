package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * A list row that slides left to show its action buttons: 1 share, 2 delete. A tap on a button
 * slides the row back and then calls handleButtonClick with the button number. The content is the
 * child the subclass adds.
 */
public class MyDragLeftView extends ViewGroup {

    View firstButton;
    View secondButton;
    View thirdButton;
    View fourthButton;
    final Handler handler = new DragLeftHandler(this);

    private final LinearLayout buttonPanel;
    private final Scroller scroller;
    private final int touchSlop;
    private ListView listView;
    private int positionTag;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    public MyDragLeftView(Context context) {
        this(context, null);
    }

    public MyDragLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        buttonPanel = new LinearLayout(context);
        DragLeftClickListener clickListener = new DragLeftClickListener(this);
        firstButton = addButton(context, "分享", 0xFFC7C7CC, clickListener);
        secondButton = addButton(context, "删除", 0xFFFF3B30, clickListener);
        addView(buttonPanel);
    }

    private View addButton(Context context, String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
        buttonPanel.addView(button, new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 70),
                LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Called with the number of the tapped button once the row has slid back.
     */
    public void handleButtonClick(int button) {
    }

    public void setTheListView(ListView listView) {
        this.listView = listView;
    }

    public void setPositionTag(int position) {
        positionTag = position;
    }

    public int getPositionTag() {
        return positionTag;
    }

    /**
     * Closes the row at once, e.g. when it is reused for another item.
     */
    public void reset() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    /**
     * Slides the buttons into view.
     */
    public void showMenu() {
        smoothScrollTo(buttonPanel.getWidth(), 0, 200);
    }

    void smoothScrollTo(int x, int y, int duration) {
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != buttonPanel) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        buttonPanel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * The content fills the row; the buttons sit just past its right edge.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == buttonPanel) {
                child.layout(width, 0, width + child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                child.layout(0, 0, width, child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            downScrollX = getScrollX();
            dragging = false;
            // A touch on the content of an open row only closes it.
            return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
        case MotionEvent.ACTION_MOVE:
            return startDragIfSideways(ev);
        }
        return false;
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            (listView != null ? listView : getParent()).requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int max = buttonPanel.getWidth();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (startDragIfSideways(ev)) {
                scrollTo((int) Math.max(0, Math.min(max, downScrollX + downX - ev.getX())), 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            smoothScrollTo(dragging && getScrollX() > max / 2 ? max : 0, 0, 200);
            dragging = false;
            break;
        }
        return true;
    }
}
