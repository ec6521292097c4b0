/*
 * Error placeholder for failed network loads that inflates a layout with a message text and a
 * retry button. It is shown or hidden by switching its own visibility. setRetryAction stores a
 * listener, labels the button and makes it visible. The view itself receives the click and
 * forwards it to the stored listener.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

public class ErrorNetView extends LinearLayout implements View.OnClickListener {

    private Context           context;
    private View              contentView;
    private BaseButton          retryButton;
    private BaseTextView        messageText;
    private View.OnClickListener retryListener;

    public ErrorNetView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ErrorNetView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        initViews();
    }

    private void initViews() {
        contentView = inflate(context, R.layout.view_error_net, null);
        retryButton = (BaseButton) contentView.findViewById(R.id.bt_load_retry);
        messageText = (BaseTextView) contentView.findViewById(R.id.tv_error_tip);
        this.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setRetryAction(String text, View.OnClickListener listener) {
        retryListener = listener;
        retryButton.setText(text);
        retryButton.setVisibility(View.VISIBLE);
        // This view stays the click target, so calling setRetryAction again only swaps
        // retryListener.
        retryButton.setOnClickListener(this);
    }

    public void hide() {
        // GONE also releases the layout space the view held, unlike INVISIBLE.
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no listener stored, a click on the retry button is ignored.
        if (v == retryButton && retryListener != null) {
            retryListener.onClick(v);
        }
    }
    public void setMessage(String text){
        messageText.setText(text);
    }
}
