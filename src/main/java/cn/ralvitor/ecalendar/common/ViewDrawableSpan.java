/*
 * Shows a BaseTextView as an inline image within text. The view fills a LinearLayout whose drawing
 * cache is enabled. Each getDrawable call measures that container without limits, lays it out at
 * its measured size, and returns a new BitmapDrawable of the cache bounded to the bitmap's own
 * size.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.LinearLayout;

public class ViewDrawableSpan extends DynamicDrawableSpan {
    private final Resources resources;
    private final LinearLayout container;
    private final LinearLayout.LayoutParams layoutParams;

    /**
     * A zero-size UNSPECIFIED spec lets the container take whatever size its text view asks for.
     */
    private static final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    public ViewDrawableSpan(Context context, BaseTextView v) {
        resources = context.getResources();
        // Both dimensions are FILL_PARENT, unlike NoteTodoSpan, which fixes the width.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        container = new LinearLayout(context);
        container.addView(v, layoutParams);
        // Enabling the cache is what makes getDrawingCache return a bitmap after layout.
        container.setDrawingCacheEnabled(true);
    }

    @Override
    public Drawable getDrawable() {
        container.measure(unspecifiedSpec,unspecifiedSpec);
        // Layout must follow measure so the cached bitmap matches the measured size.
        container.layout(0,0,container.getMeasuredWidth(),container.getMeasuredHeight());

        Bitmap bitmap = container.getDrawingCache();
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // DynamicDrawableSpan sizes the span from these bounds, so they are set to the bitmap's
        // width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
