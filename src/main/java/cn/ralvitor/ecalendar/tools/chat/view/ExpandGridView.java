/*
 * GridView that measures itself tall enough to show every item instead of scrolling, for use
 * inside another scrolling container.
 */
package cn.ralvitor.ecalendar.tools.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// 可展开的gridview
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits of the
     * int, so a larger value would spill into the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度使用很大的AT_MOST值，让GridView展开显示全部子项
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
