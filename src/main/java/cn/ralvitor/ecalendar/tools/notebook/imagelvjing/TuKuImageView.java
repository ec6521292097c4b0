package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The thumbnail of one picture in the picture grid. Given a cell width it is that wide and high,
 * and the thumbnail task decodes its bitmap for that width.
 */
public class TuKuImageView extends ImageView {
    private int customWidth;

    public TuKuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomBitmapWidth(int width) {
        customWidth = width;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customWidth > 0) {
            setMeasuredDimension(customWidth, customWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
