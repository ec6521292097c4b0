package cn.ralvitor.ecalendar.tools.wheel;

import cn.ralvitor.ecalendar.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical wheel of adapter items. The centre item is the current one; dragging or flinging moves
 * it item by item and each change is reported to the changing listeners. A label can be shown
 * right of the centre item and another left of it. With am/pm on (a 12-hour wheel of 1..12) the
 * left label flips between the am and pm texts when the wheel passes between 11 and 12.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 400;

    WheelAdapter adapter;
    int currentItem = 0;
    /** Pixels the items are moved past the current item, towards the next one when positive. */
    int itemOffset = 0;
    boolean isCyclic = false;
    boolean isScrolling = false;
    /** Last scroller position applied by ScrollHandler. */
    int scrollPosition;
    final Scroller scroller;
    final Handler handler = new ScrollHandler(this);

    /** Kept for the time pickers that read it back. */
    public boolean is24Hour = true;

    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final int defaultItemHeight;
    private String label;
    private String leftLabel;
    private boolean itemsCenter = false;
    private boolean amPmEnabled = false;
    private String amLabel;
    private String pmLabel;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(textSize * 0.8f);
        labelPaint.setColor(0xFF333333);
        linePaint.setColor(0xFFDDDDDD);
        defaultItemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        itemOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLeftLabel(String leftLabel) {
        this.leftLabel = leftLabel;
        invalidate();
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    /**
     * Centres the items in the whole width; otherwise the labels and the centre item are centred
     * as one group.
     */
    public void setItemsCenter(boolean itemsCenter) {
        this.itemsCenter = itemsCenter;
        invalidate();
    }

    public void enableAmPm() {
        amPmEnabled = true;
        amLabel = getContext().getString(R.string.label_am);
        pmLabel = getContext().getString(R.string.label_pm);
    }

    public boolean isAmPmEnabled() {
        return amPmEnabled;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * A cyclic wheel wraps the index, any other wheel clamps it to the items.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            itemOffset = 0;
            if (amPmEnabled && ((old == 10 && index == 11) || (old == 11 && index == 10))) {
                leftLabel = amLabel.equals(leftLabel) ? pmLabel : amLabel;
            }
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    int getItemHeight() {
        int height = getHeight();
        return height > 0 ? Math.max(1, height / visibleItems) : defaultItemHeight;
    }

    /**
     * Moves the items by delta pixels (negative brings later items up). Each item that passes the
     * centre becomes the current one in turn; a wheel that is not cyclic stops at its ends.
     */
    void scrollBy(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int height = getItemHeight();
        int count = adapter.getItemsCount();
        int offset = itemOffset - delta;
        while (offset >= height && (isCyclic || currentItem < count - 1)) {
            offset -= height;
            setCurrentItem(currentItem + 1);
        }
        while (offset <= -height && (isCyclic || currentItem > 0)) {
            offset += height;
            setCurrentItem(currentItem - 1);
        }
        itemOffset = Math.max(-height, Math.min(offset, height));
        invalidate();
    }

    void clearScrollState() {
        isScrolling = true;
    }

    void stopScrolling() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    void setNextMessage(int what) {
        stopScrolling();
        handler.sendEmptyMessage(what);
    }

    /**
     * Scrolls to the nearest whole item.
     */
    void justify() {
        if (adapter == null) {
            return;
        }
        scrollPosition = 0;
        int height = getItemHeight();
        int offset = itemOffset;
        if (offset > height / 2 && (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
            offset -= height;
        } else if (offset < -height / 2 && (isCyclic || currentItem > 0)) {
            offset += height;
        }
        if (offset != 0) {
            scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
            setNextMessage(0);
        } else {
            finishScrolling();
        }
    }

    void finishScrolling() {
        if (itemOffset != 0) {
            justify();
            return;
        }
        isScrolling = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private String itemText(int index) {
        int count = adapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textLength = adapter == null ? 2 : Math.max(adapter.getMaxTextLength(), 2);
        int width = (int) (itemPaint.measureText("0") * (textLength + 2) + labelWidth(label) + labelWidth(leftLabel));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(defaultItemHeight * visibleItems, heightMeasureSpec));
    }

    private float labelWidth(String text) {
        return text == null || text.length() == 0 ? 0 : labelPaint.measureText(text) + labelPaint.getTextSize() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - height / 2f, width, centerY - height / 2f, linePaint);
        canvas.drawLine(0, centerY + height / 2f, width, centerY + height / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        String current = itemText(currentItem);
        float currentWidth = current == null ? 0 : itemPaint.measureText(current);
        float centerX = itemsCenter ? width / 2f
                : (width - currentWidth - labelWidth(label) - labelWidth(leftLabel)) / 2f + labelWidth(leftLabel) + currentWidth / 2f;
        float textShift = -(itemPaint.ascent() + itemPaint.descent()) / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = itemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * height - itemOffset;
            itemPaint.setColor(i == 0 && itemOffset == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(text, centerX, y + textShift, itemPaint);
        }
        float labelShift = -(labelPaint.ascent() + labelPaint.descent()) / 2f;
        float gap = labelPaint.getTextSize() / 2;
        if (label != null && label.length() > 0) {
            canvas.drawText(label, centerX + currentWidth / 2 + gap, centerY + labelShift, labelPaint);
        }
        if (leftLabel != null && leftLabel.length() > 0) {
            canvas.drawText(leftLabel, centerX - currentWidth / 2 - gap - labelPaint.measureText(leftLabel),
                    centerY + labelShift, labelPaint);
        }
    }
}
