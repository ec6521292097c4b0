/*
 * Shows an arbitrary view inline in text by wrapping it in a LinearLayout and rendering that
 * layout's drawing cache into a drawable. It also keeps a URL that SpannedToHtml writes as a video
 * source.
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

public class ViewSpan  extends DynamicDrawableSpan{
    private final Resources resources;
    private final LinearLayout container;

    private final LinearLayout.LayoutParams layoutParams;
    private String url;
    /**
     * Unspecified mode with size 0 lets the container measure to its content's natural size.
     */
    private static final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    public ViewSpan(Context context, View view,String url) {
        resources = context.getResources();
        this.url=url;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        container = new LinearLayout(context);
        container.addView(view, layoutParams);
        container.setDrawingCacheEnabled(true);
    }
    
    public String getUrl(){
    	return url;
    }

    /**
     * Measures and lays out the container on each call, then wraps its drawing-cache bitmap, so
     * the drawable matches the view's current state and its size in pixels.
     */
    @Override
	public Drawable getDrawable() {
        container.measure(measureSpec, measureSpec);
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
        Bitmap bitmap = container.getDrawingCache();

        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());

        return drawable;
    }
}
