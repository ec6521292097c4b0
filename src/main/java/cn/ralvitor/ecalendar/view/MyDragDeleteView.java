package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A card that can be swiped to either side. Swiped fully off, the side shows "delete?" with two
 * buttons: A slides the card back, B confirms; the card then slides back and onDeleteCard is
 * called. The card content is the child the subclass adds.
 */
public class MyDragDeleteView extends ViewGroup {

    /**
     * Told which card asked to be removed.
     */
    public interface CardActionListener {
        void onCardDelete(int cardId);
    }

    protected CardActionListener cardActionListener;

    View firstContent;
    View firstPanel;
    View secondContent;
    View secondPanel;
    View firstButtonA;
    View firstButtonB;
    View secondButtonA;
    View secondButtonB;
    /** Scroll position that shows the card; both sides are one card width. */
    int scrollStartX;
    float itemWidth;
    final Handler handler = new DragDeleteHandler(this);

    private final FrameLayout firstSide;
    private final FrameLayout secondSide;
    private final Scroller scroller;
    private final int touchSlop;
    /** 0 idle, 1 or 2 for the side that was swiped open. */
    private int state = 0;
    private float downX;
    private float downY;
    private boolean dragging;

    public MyDragDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        View.OnClickListener clickListener = new DragDeleteClickListener(this);
        firstSide = new FrameLayout(context);
        firstContent = addText(firstSide, "删除");
        LinearLayout panel = addPanel(firstSide);
        firstButtonA = addText(panel, "取消");
        firstButtonB = addText(panel, "删除");
        firstPanel = panel;
        secondSide = new FrameLayout(context);
        secondContent = addText(secondSide, "删除");
        panel = addPanel(secondSide);
        secondButtonA = addText(panel, "取消");
        secondButtonB = addText(panel, "删除");
        secondPanel = panel;
        for (View button : new View[] { firstButtonA, firstButtonB, secondButtonA, secondButtonB }) {
            button.setOnClickListener(clickListener);
        }
        addView(firstSide);
        addView(secondSide);
    }

    private static LinearLayout addPanel(FrameLayout side) {
        LinearLayout panel = new LinearLayout(side.getContext());
        panel.setGravity(Gravity.CENTER);
        panel.setVisibility(View.GONE);
        side.addView(panel);
        return panel;
    }

    private static View addText(ViewGroup parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(40, 20, 40, 20);
        parent.addView(view);
        return view;
    }

    /**
     * Called when the user confirmed removing the card.
     */
    public void onDeleteCard() {
    }

    void clearState() {
        state = 0;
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
            if (scroller.isFinished()) {
                onScrollEnd();
            }
        }
    }

    /**
     * Fully at a side: show its buttons. Back on the card with a side still open: B was pressed.
     */
    private void onScrollEnd() {
        if (state == 0) {
            return;
        }
        int x = getScrollX();
        if (x == scrollStartX) {
            clearState();
            onDeleteCard();
        } else if (x == 0 || x == 2 * scrollStartX) {
            handler.obtainMessage(1, state, 0).sendToTarget();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Left side, card, right side, each one view wide; the view starts scrolled to the card.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = child == firstSide ? 0 : child == secondSide ? 2 * width : width;
            child.layout(left, 0, left + width, height);
        }
        if (scrollStartX != width) {
            scrollStartX = width;
            itemWidth = width;
            scrollTo(width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            startDragIfSideways(ev);
            break;
        }
        return dragging;
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && state == 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != 0) {
            return true;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (startDragIfSideways(ev)) {
                scrollTo((int) Math.max(0, Math.min(2 * scrollStartX, scrollStartX + downX - ev.getX())), 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int moved = getScrollX() - scrollStartX;
            if (dragging && Math.abs(moved) > scrollStartX / 3) {
                state = moved < 0 ? 1 : 2;
                smoothScrollTo(moved < 0 ? 0 : 2 * scrollStartX, 0, 200);
            } else {
                smoothScrollTo(scrollStartX, 0, 200);
            }
            dragging = false;
            break;
        }
        return true;
    }
}
