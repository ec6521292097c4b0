/*
 * Centers each non-GONE child inside the view. onMeasure measures all children and sizes the view
 * to the largest child extent, which is the left or top margin plus the measured size, plus the
 * insets. onLayout then offsets each child by half the leftover space on each axis. Both passes
 * cast child params to CenterLayoutParams, and checkLayoutParams and generateLayoutParams make
 * sure every child carries that type.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

/**
 * Lays out every visible child centered inside this view.
 */
@RemoteViews.RemoteView
public class CenterLayout extends ViewGroup {
	/**
	 * Insets added to the child offsets in onLayout and to the wanted size in onMeasure; they are
	 * separate from the View's own padding.
	 */
	private int leftPadding = 0;
	private int rightPadding = 0;
	private int topPadding = 0;
	private int bottomPadding = 0;

	private int measuredHeight;
	private int measuredWidth;

	public CenterLayout(Context context) {
		super(context);
	}

	public CenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Params of any other type fail this check, so ViewGroup wraps them through
		// generateLayoutParams below, which keeps the casts in onLayout and onMeasure valid.
		return p instanceof CenterLayoutParams;
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new CenterLayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			CenterLayoutParams lp = (CenterLayoutParams) child
					.getLayoutParams();
			int left = leftPadding + lp.leftMargin;
			if (lp.width > 0) {
				// A positive lp.width is an exact size, so centering uses it; MATCH_PARENT and
				// WRAP_CONTENT are negative and fall back to the measured width. Example: a view
				// 400 wide and a child 101 wide give (400 - 101) / 2.0 = 149.5, truncated to 149.
				// A child wider than the view gets a negative offset and overhangs on both sides.
				left += (int) ((measuredWidth - lp.width) / 2.0);
			} else {
				left += (int) ((measuredWidth - child.getMeasuredWidth()) / 2.0);
			}

			int top = topPadding + lp.topMargin;
			if (lp.height > 0) {
				top += (int) ((measuredHeight - lp.height) / 2.0);
			} else {
				top += (int) ((measuredHeight - child.getMeasuredHeight()) / 2.0);
			}
			// The child's bounds always use its measured size, even when the offset above was
			// worked out from lp.width or lp.height.
			child.layout(left, top,
					left + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		// Children are measured before the loop so that their measured sizes are current when the
		// extents are taken.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			CenterLayoutParams lp = (CenterLayoutParams) child
					.getLayoutParams();
			int childMaxx = lp.leftMargin + child.getMeasuredWidth();
			int childMaxy = lp.topMargin + child.getMeasuredHeight();
			maxWidth = Math.max(maxWidth, childMaxx);
			maxHeight = Math.max(maxHeight, childMaxy);
		}
		maxWidth += leftPadding + rightPadding;
		maxHeight += topPadding + bottomPadding;
		// The suggested minimums apply after the insets are added. resolveSize then keeps, caps or
		// replaces each wanted size according to the mode of its measure spec.
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		int width = resolveSize(maxWidth, widthMeasureSpec);
		int height = resolveSize(maxHeight, heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

}
