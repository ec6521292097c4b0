/*
 * AutoCompleteTextView subclass whose three constructors each call init(), a method with an empty
 * body, so the view behaves exactly like the platform widget.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class BaseAutoCompleteTextView extends AutoCompleteTextView {

    public BaseAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public BaseAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

}
