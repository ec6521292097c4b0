package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

/**
 * The new-version dialog: title, release notes, and the close, cancel, update and ignore buttons,
 * all reported to one click listener. With hideIgnore the ignore button is not shown.
 */
public class CustomDialog extends Dialog {
    public View closeButton;
    public View cancelButton;
    public View updateButton;
    public View ignoreButton;
    private TextView titleText;
    private TextView messageText;

    public CustomDialog(Activity activity, boolean hideIgnore) {
        super(activity, R.style.mDialog);
        setContentView(R.layout.dialog4update);
        titleText = (TextView) findViewById(R.id.tv_title);
        messageText = (TextView) findViewById(R.id.tv_content);
        closeButton = findViewById(R.id.btn_close);
        cancelButton = findViewById(R.id.btn_cancel);
        updateButton = findViewById(R.id.btn_update);
        ignoreButton = findViewById(R.id.btn_ignore);
        ignoreButton.setVisibility(hideIgnore ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        updateButton.setOnClickListener(listener);
        ignoreButton.setOnClickListener(listener);
    }
}
