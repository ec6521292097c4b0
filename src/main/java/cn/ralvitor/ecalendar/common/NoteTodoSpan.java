/*
 * Renders a given view as an inline image inside text and keeps the to-do list it stands for. The
 * view sits in a LinearLayout at the screen width minus 20 dp. Each getDrawable call measures and
 * lays out that container, then wraps its drawing cache in a new BitmapDrawable.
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

import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class NoteTodoSpan extends DynamicDrawableSpan {

    /**
     * A zero-size UNSPECIFIED spec puts no limit on the measurement, so the container takes the
     * size its child asks for.
     */
    private static final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final Resources resources;
    private final LinearLayout.LayoutParams layoutParams;
    private final LinearLayout container;
    private ArrayList<NoteBookTodoBean> todos;

    public NoteTodoSpan(Context context, View view, ArrayList<NoteBookTodoBean> todos) {
        resources = context.getResources();
        this.todos = todos;
        // Child width is the screen width in pixels less 20 dp converted by AppUtils.dipToPx, so
        // the image spans the screen minus that margin.
        layoutParams = new LinearLayout.LayoutParams(resources.getDisplayMetrics().widthPixels - AppUtils.dipToPx(context, 20.0F), LinearLayout.LayoutParams.FILL_PARENT);
        container = new LinearLayout(context);
        container.addView(view, layoutParams);
        // Needed so getDrawingCache returns a bitmap of the container after layout.
        container.setDrawingCacheEnabled(true);
    }

    /**
     * Returns the same list that was passed to the constructor.
     */
    public ArrayList<NoteBookTodoBean> getTodos() {
        return this.todos;
    }

    @Override
    public Drawable getDrawable() {
        container.measure(unspecifiedSpec, unspecifiedSpec);
        // Layout must follow measure so the child has real bounds before the cache is drawn.
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());

        Bitmap bitmap = container.getDrawingCache();
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // DynamicDrawableSpan sizes the span from these bounds, so they are set to the bitmap's
        // own width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
