package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the login screen. When the soft keyboard resizes it, the listener hears the keyboard
 * height, and 0 when the layout grows back.
 */
public class LoginLayout extends LinearLayout {
    private IntResultListener listener;

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoginLayout(IntResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh > 0 && w == oldw) {
            listener.onResult(h < oldh ? oldh - h : 0);
        }
    }
}
