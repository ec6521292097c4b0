/*
 * Drop-down popup offering five options, each a layout in the inflated popup_option view. The full
 * constructor builds the window and shows it under the anchor at once. show re-displays it under a
 * given anchor, and dismiss hides it. A tap on option n reports n, from 1 to 5, to the listener if
 * one is set, then closes the popup.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;

public class OptionPopupWindow implements View.OnClickListener{

	private Activity activity;
	private LayoutInflater inflater = null;
	private LinearLayout option1Layout;
	private LinearLayout option2Layout;
	private LinearLayout option3Layout;
	private LinearLayout option4Layout;
	private LinearLayout option5Layout;
	private PopupWindow popupWindow = null;
	private OnOptionSelectedListener listener;

	/**
	 * With this constructor popupWindow stays null, so show and dismiss do nothing and isShowing
	 * returns false.
	 */
	public OptionPopupWindow() {

	}

	public OptionPopupWindow(View view, Activity activity, int width, int height) {
		this.activity = activity;
		createPopup(view, width, height);
	}

	private void createPopup(View view, int width, int height) {

        inflater = LayoutInflater.from(activity);
		
        // The view is inflated with no parent, so the popup's size comes from the width and height
        // passed to PopupWindow.
        View contentView = inflater.inflate(R.layout.popup_option, null);

        contentView.setBackgroundResource(R.drawable.share_window_bg);
        
        option1Layout = (LinearLayout) contentView.findViewById(R.id.option_layout_1);
        option1Layout.setOnClickListener(this);
        option2Layout = (LinearLayout) contentView.findViewById(R.id.option_layout_2);
        option2Layout.setOnClickListener(this);
        option3Layout = (LinearLayout) contentView.findViewById(R.id.option_layout_3);
        option3Layout.setOnClickListener(this);
        option4Layout = (LinearLayout) contentView.findViewById(R.id.option_layout_4);
        option4Layout.setOnClickListener(this);
        option5Layout = (LinearLayout) contentView.findViewById(R.id.option_layout_5);
        option5Layout.setOnClickListener(this);
        
        popupWindow = new PopupWindow(contentView, width, height);
        // Outside-touch dismissal depends on the popup having a background, which is why an empty
        // BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		// The popup is shown from the constructor, so setListener can only be called after it is
		// already visible.
		popupWindow.showAsDropDown(view);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {

			popupWindow.dismiss();
		}
	}

	public void show(View view) {
		if (popupWindow != null) {
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(view);
		}
	}

	public void setListener(OnOptionSelectedListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each case calls the listener before dismiss, so the listener runs while the popup is
		// still showing. The unbraced if guards only the listener call, and dismiss runs
		// regardless.
		switch (v.getId()) {
		case R.id.option_layout_1:
			if(listener != null)
			listener.onOptionSelected(1);
			dismiss();
			break;
		case R.id.option_layout_2:
			if(listener != null)
			listener.onOptionSelected(2);
			dismiss();
			break;
		case R.id.option_layout_3:
			if(listener != null)
			listener.onOptionSelected(3);
			dismiss();
			break;
		case R.id.option_layout_4:
			if(listener != null)
			listener.onOptionSelected(4);
			dismiss();
			break;
		case R.id.option_layout_5:
			if(listener != null)
			listener.onOptionSelected(5);
			dismiss();
			break;

		default:
			break;
		}
		
	}
}
