package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A list that lays its adapter's items out one after the other, top to bottom or (with
 * android:orientation="horizontal") left to right, and scrolls along that axis. Off-screen views
 * are recycled. Taps, long presses and the centre key select and click items as in a ListView.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

    private static final int TOUCH_MODE_REST = -1;
    private static final int TOUCH_MODE_DOWN = 0;
    private static final int TOUCH_MODE_DRAGGING = 3;

    ListAdapter adapter;
    boolean adapterHasStableIds;
    boolean dataChanged;
    int itemCount;
    int oldItemCount;
    int firstPosition;
    int selectedPosition = INVALID_POSITION;
    long selectedRowId = INVALID_ROW_ID;
    int nextSelectedPosition = INVALID_POSITION;
    long nextSelectedRowId = INVALID_ROW_ID;
    boolean needSync;
    int motionPosition;
    int touchMode = TOUCH_MODE_REST;
    int layoutMode;
    Drawable selector;
    Runnable touchModeReset;
    TwoWayViewListener listener;

    private final RecycleBin recycler = new RecycleBin(this);
    private final AccessibilityHelper accessibilityHelper = new AccessibilityHelper(this);
    private final AdapterDataObserver dataObserver = new AdapterDataObserver(this);
    private final boolean vertical;
    private final int touchSlop;
    private final Rect selectorRect = new Rect();
    /** Offset of the first child from the start edge (0 or less). */
    private int firstOffset;
    private int syncPosition;
    private int syncOffset;
    private float motionStart;
    private float lastMotion;
    private Runnable pendingPress;
    private Runnable pendingLongPress;

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vertical = attrs == null
                || attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1) == 1;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selector = getResources().getDrawable(android.R.drawable.list_selector_background);
        selector.setCallback(this);
        setClickable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
    }

    public void setTwoWayViewListener(TwoWayViewListener listener) {
        this.listener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        recycler.clearScrap();
        removeAllViewsInLayout();
        this.adapter = adapter;
        firstPosition = 0;
        firstOffset = 0;
        oldItemCount = itemCount;
        itemCount = adapter == null ? 0 : adapter.getCount();
        selectedPosition = nextSelectedPosition = INVALID_POSITION;
        selectedRowId = nextSelectedRowId = INVALID_ROW_ID;
        if (adapter != null) {
            adapterHasStableIds = adapter.hasStableIds();
            recycler.setViewTypeCount(adapter.getViewTypeCount());
            adapter.registerDataSetObserver(dataObserver);
        }
        dataChanged = true;
        checkFocus();
        requestLayout();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    @Override
    public int getPositionForView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == view) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public View getSelectedView() {
        return selectedPosition < 0 ? null : getChildAt(selectedPosition - firstPosition);
    }

    /**
     * Selects the item and scrolls it to the start when it is not on screen; INVALID_POSITION
     * clears the selection.
     */
    @Override
    public void setSelection(int position) {
        if (adapter == null || position >= itemCount) {
            return;
        }
        selectedPosition = nextSelectedPosition = position;
        selectedRowId = nextSelectedRowId = position < 0 ? INVALID_ROW_ID : adapter.getItemId(position);
        boolean moved = position >= 0 && (position < firstPosition || position > getLastVisiblePosition());
        if (moved) {
            needSync = true;
            syncPosition = position;
            syncOffset = 0;
            requestLayout();
        }
        if (dataChanged || moved) {
            post(new LayoutCheckRunnable(this));
        } else {
            fireOnSelected();
            performAccessibilityActionsOnSelected();
        }
    }

    void fireOnSelected() {
        OnItemSelectedListener selectedListener = getOnItemSelectedListener();
        if (selectedListener != null) {
            if (selectedPosition >= 0) {
                selectedListener.onItemSelected(this, getSelectedView(), selectedPosition, selectedRowId);
            } else {
                selectedListener.onNothingSelected(this);
            }
        }
        if (listener != null && selectedPosition >= 0) {
            listener.onItemSelected(this, selectedPosition);
        }
    }

    void performAccessibilityActionsOnSelected() {
        if (selectedPosition >= 0) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    boolean performLongPress(View child, int position, long id) {
        OnItemLongClickListener longClickListener = getOnItemLongClickListener();
        boolean handled = longClickListener != null && longClickListener.onItemLongClick(this, child, position, id);
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    /**
     * Keeps the first visible item and its offset, so a layout after a data change shows the same
     * place.
     */
    void rememberSyncState() {
        if (getChildCount() > 0) {
            needSync = true;
            syncPosition = firstPosition;
            syncOffset = firstOffset;
        }
    }

    void checkFocus() {
        boolean empty = adapter == null || itemCount == 0;
        setFocusable(!empty);
        setFocusableInTouchMode(!empty);
    }

    void triggerCheckForLongPress() {
        DelayedPressTask task = new DelayedPressTask(this);
        task.updateWindowAttachCount();
        pendingLongPress = task;
        postDelayed(task, ViewConfiguration.getLongPressTimeout());
    }

    void positionSelector(int position, View child) {
        selectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        invalidate();
    }

    @Override
    protected void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("first", firstPosition);
        state.putInt("offset", firstOffset);
        state.putInt("selected", selectedPosition);
        state.putLong("selectedId", selectedRowId);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        needSync = true;
        syncPosition = bundle.getInt("first");
        syncOffset = bundle.getInt("offset");
        selectedPosition = nextSelectedPosition = bundle.getInt("selected");
        selectedRowId = nextSelectedRowId = bundle.getLong("selectedId", INVALID_ROW_ID);
        requestLayout();
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        int viewType;
        int scrappedFromPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private int startEdge() {
        return vertical ? getPaddingTop() : getPaddingLeft();
    }

    private int endEdge() {
        return vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    private int size(View child) {
        return vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
    }

    /**
     * Returns the view for the position, measured, reusing a recycled view where one fits.
     */
    private View obtainView(int position) {
        View child = recycler.getTransientView(position);
        if (child == null) {
            child = recycler.getActiveView(position);
        }
        if (child == null) {
            View scrap = recycler.getScrapView(position);
            child = adapter.getView(position, scrap, this);
            if (scrap != null && child != scrap) {
                recycler.addScrapView(scrap, position);
            }
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        LayoutParams lp = params == null ? (LayoutParams) generateDefaultLayoutParams()
                : params instanceof LayoutParams ? (LayoutParams) params : new LayoutParams(params);
        lp.viewType = adapter.getItemViewType(position);
        child.setLayoutParams(lp);
        child.setAccessibilityDelegate(accessibilityHelper);
        int crossSize = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int crossParam = vertical ? lp.width : lp.height;
        int mainParam = vertical ? lp.height : lp.width;
        int crossSpec = crossParam >= 0 ? MeasureSpec.makeMeasureSpec(crossParam, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(crossSize, crossParam == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int mainSpec = mainParam >= 0 ? MeasureSpec.makeMeasureSpec(mainParam, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (vertical) {
            child.measure(crossSpec, mainSpec);
        } else {
            child.measure(mainSpec, crossSpec);
        }
        return child;
    }

    /**
     * Lays the items out from firstPosition/firstOffset, filling the view and keeping the content
     * within its ends.
     */
    void layoutChildren() {
        int childCount = getChildCount();
        if (dataChanged) {
            for (int i = 0; i < childCount; i++) {
                recycler.addScrapView(getChildAt(i), firstPosition + i);
            }
        } else {
            recycler.fillActiveViews(childCount, firstPosition);
        }
        detachAllViewsFromParent();
        if (adapter == null || itemCount == 0) {
            recycler.scrapActiveViews();
            recycler.clearScrap();
            firstPosition = 0;
            firstOffset = 0;
            dataChanged = false;
            return;
        }
        if (needSync) {
            needSync = false;
            firstPosition = syncPosition;
            firstOffset = syncOffset;
        }
        firstPosition = Math.max(0, Math.min(firstPosition, itemCount - 1));
        int start = startEdge();
        int end = endEdge();
        ArrayList<View> views = new ArrayList<View>();
        int position = firstPosition;
        int offset = start + firstOffset;
        views.add(obtainView(position));
        int cursor = offset + size(views.get(0));
        while (true) {
            while (offset > start && position > 0) {
                View child = obtainView(--position);
                views.add(0, child);
                offset -= size(child);
            }
            if (offset > start) {
                cursor -= offset - start;
                offset = start;
            }
            while (cursor < end && position + views.size() < itemCount) {
                View child = obtainView(position + views.size());
                views.add(child);
                cursor += size(child);
            }
            while (views.size() > 1 && offset + size(views.get(0)) <= start) {
                View child = views.remove(0);
                offset += size(child);
                recycler.addScrapView(child, position++);
            }
            // Scrolled past the last item: move back so it ends at the end edge, if there is more.
            if (cursor < end && (offset < start || position > 0)) {
                int gap = Math.min(end - cursor, start - offset + (position > 0 ? end - start : 0));
                offset += gap;
                cursor += gap;
                continue;
            }
            break;
        }
        for (View child : views) {
            int size = size(child);
            int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
            if (vertical) {
                child.layout(crossStart, offset, crossStart + child.getMeasuredWidth(), offset + size);
            } else {
                child.layout(offset, crossStart, offset + size, crossStart + child.getMeasuredHeight());
            }
            if (child.isAttachedToWindow()) {
                attachViewToParent(child, -1, child.getLayoutParams());
            } else {
                addViewInLayout(child, -1, child.getLayoutParams(), true);
            }
            offset += size;
        }
        firstOffset = (vertical ? views.get(0).getTop() : views.get(0).getLeft()) - start;
        firstPosition = position;
        recycler.scrapActiveViews();
        dataChanged = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            recycler.forceLayoutAll();
        }
        layoutChildren();
        if (listener != null) {
            post(new DeferredLayoutTask(this));
        }
    }

    private void scrollItemsBy(int delta) {
        firstOffset += delta;
        layoutChildren();
        if (listener != null) {
            listener.onScroll(this, firstPosition, getChildCount(), itemCount);
        }
    }

    private int pointToPosition(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    private void cancelPress() {
        removeCallbacks(pendingPress);
        removeCallbacks(pendingLongPress);
        setPressed(false);
        View child = getChildAt(motionPosition - firstPosition);
        if (child != null) {
            child.setPressed(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float position = vertical ? ev.getY() : ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            motionStart = lastMotion = position;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(position - motionStart) > touchSlop) {
                touchMode = TOUCH_MODE_DRAGGING;
                lastMotion = position;
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        float position = vertical ? ev.getY() : ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            motionStart = lastMotion = position;
            motionPosition = pointToPosition(ev.getX(), ev.getY());
            touchMode = TOUCH_MODE_DOWN;
            if (motionPosition != INVALID_POSITION && !dataChanged) {
                pendingPress = new PressFeedbackTask(this);
                postDelayed(pendingPress, ViewConfiguration.getTapTimeout());
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode != TOUCH_MODE_DRAGGING && Math.abs(position - motionStart) > touchSlop) {
                cancelPress();
                touchMode = TOUCH_MODE_DRAGGING;
            }
            if (touchMode == TOUCH_MODE_DRAGGING) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int delta = (int) (position - lastMotion);
                scrollItemsBy(delta);
                lastMotion += delta;
            }
            break;
        case MotionEvent.ACTION_UP:
            removeCallbacks(pendingLongPress);
            View child = getChildAt(motionPosition - firstPosition);
            if (touchMode >= TOUCH_MODE_DOWN && touchMode < TOUCH_MODE_DRAGGING && child != null && !child.hasFocusable()) {
                ItemClickRunner click = new ItemClickRunner(this);
                click.position = motionPosition;
                click.updateWindowAttachCount();
                if (touchMode < 2) {
                    // Released before the press showed: show it briefly, then click.
                    removeCallbacks(pendingPress);
                    setPressed(true);
                    child.setPressed(true);
                    positionSelector(motionPosition, child);
                    touchModeReset = new PressedResetTask(this, child, click);
                    postDelayed(touchModeReset, ViewConfiguration.getPressedStateDuration());
                } else {
                    touchMode = TOUCH_MODE_REST;
                    setPressed(false);
                    child.setPressed(false);
                    click.run();
                }
                return true;
            }
            cancelPress();
            touchMode = TOUCH_MODE_REST;
            break;
        case MotionEvent.ACTION_CANCEL:
            cancelPress();
            touchMode = TOUCH_MODE_REST;
            break;
        }
        return true;
    }

    /**
     * The centre key clicks the selected item; held down it long-presses it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && selectedPosition >= 0 && event.getRepeatCount() == 0) {
            setPressed(true);
            LongPressTask task = new LongPressTask(this);
            task.updateWindowAttachCount();
            pendingLongPress = task;
            postDelayed(task, ViewConfiguration.getLongPressTimeout());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && isPressed()) {
            removeCallbacks(pendingLongPress);
            setPressed(false);
            View child = getSelectedView();
            if (child != null) {
                performItemClick(child, selectedPosition, selectedRowId);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isPressed() && !selectorRect.isEmpty()) {
            selector.setBounds(selectorRect);
            selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        selector.setState(getDrawableState());
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == selector || super.verifyDrawable(who);
    }
}
