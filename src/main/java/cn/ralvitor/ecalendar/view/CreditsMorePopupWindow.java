/*
 * Shows a two-option popup anchored below a view and reports which option was tapped. The
 * constructor builds the popup and shows it at once, and show displays the same popup again later.
 * Each option tap calls the listener, if one is set, with index 0 or 1, then dismisses the popup.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;

public class CreditsMorePopupWindow implements View.OnClickListener {
    private LayoutInflater inflater = null;
    private LinearLayout firstOption;
    private LinearLayout secondOption;
    private OnOptionClickListener listener;
    private PopupWindow popupWindow = null;
    private int width = 0;
    private int height = 0;
    private Activity activity;


    /**
     * Size and activity are stored before building because createPopup inflates its layout from
     * the activity.
     */
    public CreditsMorePopupWindow(View parent, Activity activity, int width, int height) {
        this.width = width;
        this.height = height;
        this.activity = activity;
        createPopup(parent, this.width, this.height);
    }

    @SuppressWarnings("deprecation")
    private void createPopup(View parent, int width, int height) {
        inflater = LayoutInflater.from(activity);
        View popView = inflater.inflate(R.layout.credits_more_dialog, null);
        popupWindow = new PopupWindow(popView, width, height);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        firstOption = ((LinearLayout) popView.findViewById(R.id.popup_option_1));
        firstOption.setOnClickListener(this);
        secondOption = ((LinearLayout) popView.findViewById(R.id.popup_option_2));
        secondOption.setOnClickListener(this);
        // Focusable lets the popup take key input such as back while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(parent);
    }

    public void show(View parent) {
        if (null != popupWindow) {
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(parent);
        }
    }

    /**
     * The listener can be set after the popup is already visible. Until then, taps only dismiss
     * the popup.
     */
    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks on ids other than the two options are ignored and leave the popup open.
        switch (view.getId()) {
            case R.id.popup_option_1:
                if (listener != null) {
                    listener.onOptionClick(view, 0);
                }
                popupWindow.dismiss();
                break;
            case R.id.popup_option_2:
                if (listener != null) {
                    listener.onOptionClick(view, 1);
                }
                popupWindow.dismiss();
                break;
        }
    }
}
