/*
 * Builds a popup menu of report, copy, share, edit, delete and reply items and shows it below an
 * anchor view. The constructor inflates the menu, chooses visible items from the login and owner
 * flags, applies a dark or light color scheme and shows the popup at once, so creating the object
 * displays it. Each item's click passes a numeric type to an OnMoreClickListener and then
 * dismisses the popup; showAt displays the same popup again later.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

public class MorePopupWindow implements View.OnClickListener {

	private LinearLayout menuBackground;
	private LinearLayout reportLayout, copyLayout, shareLayout, editLayout, deleteLayout;
	private BaseTextView reportTextView, copyTextView, shareTextView, editTextView, deleteTextView, replyTextView;
	/**
	 * Five dividers; indices 2 and 3 are hidden in initPopup and shown only by showExtraItems,
	 * together with the reply item.
	 */
	private ImageView[] dividers = new ImageView[5];

	private LayoutInflater inflater = null;
	private PopupWindow popupWindow = null;
	private Activity activity;

	private int popupWidth = 0;
	private int popupHeight = 0;
	private boolean loggedIn;
	private boolean isOwner;

	private OnMoreClickListener moreClickListener;

	/**
	 * popupWidth and popupHeight go straight to PopupWindow as its size, and parent is the anchor
	 * the popup drops below.
	 */
	public MorePopupWindow(View parent, Activity activity, boolean loggedIn, boolean isOwner, int popupWidth,
			int popupHeight) {
		this.activity = activity;
		this.loggedIn = loggedIn;
		this.isOwner = isOwner;
		this.popupWidth = popupWidth;
		this.popupHeight = popupHeight;
		initPopup(parent, this.popupWidth, this.popupHeight);
	}

	private void initPopup(View parent, int popupWidth, int popupHeight) {
		inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(R.layout.view_more_menu, null);
		// A non-null background is set together with outside touch so that touching outside the
		// popup dismisses it.
		popupWindow = new PopupWindow(layout, popupWidth, popupHeight);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		menuBackground = (LinearLayout) layout.findViewById(R.id.menu_background);

		copyTextView = (BaseTextView) layout.findViewById(R.id.copy_text);
		copyLayout = (LinearLayout) layout.findViewById(R.id.copy_layout);
		copyLayout.setOnClickListener(this);

		shareLayout = (LinearLayout) layout.findViewById(R.id.share_layout);
		reportTextView = (BaseTextView) layout.findViewById(R.id.report_text);
		shareLayout.setOnClickListener(this);
		shareTextView = (BaseTextView) layout.findViewById(R.id.share_text);

		editLayout = (LinearLayout) layout.findViewById(R.id.edit_layout);
		editLayout.setOnClickListener(this);

		editTextView = (BaseTextView) layout.findViewById(R.id.edit_text);
		deleteLayout = (LinearLayout) layout.findViewById(R.id.delete_layout);
		deleteLayout.setOnClickListener(this);
		deleteTextView = (BaseTextView) layout.findViewById(R.id.delete_text);

		reportLayout = (LinearLayout) layout.findViewById(R.id.report_layout);
		reportLayout.setOnClickListener(this);
		replyTextView = (BaseTextView) layout.findViewById(R.id.reply_text);
		replyTextView.setOnClickListener(this);

		dividers[0] = (ImageView) layout.findViewById(R.id.divider1);
		dividers[1] = (ImageView) layout.findViewById(R.id.divider5);
		dividers[2] = (ImageView) layout.findViewById(R.id.divider2);
		dividers[3] = (ImageView) layout.findViewById(R.id.divider3);
		dividers[4] = (ImageView) layout.findViewById(R.id.divider4);

		// Logged-in users see delete instead of report; logged-out users see report instead of
		// delete.
		if (!loggedIn) {
			deleteLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.GONE);
		}
		dividers[2].setVisibility(View.GONE);
		dividers[3].setVisibility(View.GONE);

		// The owner flag also controls sharing: owners get the share item, the dark background,
		// grey text and dark dividers; everyone else loses share and gets the white background.
		if (isOwner) {
			shareLayout.setVisibility(View.VISIBLE);
			reportTextView.setTextColor(activity.getResources().getColor(R.color.color_ffacacac));
			copyTextView.setTextColor(activity.getResources().getColor(R.color.color_ffacacac));
			shareTextView.setTextColor(activity.getResources().getColor(R.color.color_ffacacac));
			editTextView.setTextColor(activity.getResources().getColor(R.color.color_ffacacac));
			deleteTextView.setTextColor(activity.getResources().getColor(R.color.color_ffacacac));
			replyTextView.setTextColor(activity.getResources().getColor(R.color.color_ffacacac));
			menuBackground.setBackgroundResource(R.drawable.more_menu_background_dark);
			for (int i = 0; i < dividers.length; i++) {
				dividers[i].setBackgroundColor(activity.getResources().getColor(R.color.color_ff333333));
			}
		} else {
			shareLayout.setVisibility(View.GONE);
			reportTextView.setTextColor(activity.getResources().getColor(R.color.gray4));
			copyTextView.setTextColor(activity.getResources().getColor(R.color.gray4));
			shareTextView.setTextColor(activity.getResources().getColor(R.color.gray4));
			editTextView.setTextColor(activity.getResources().getColor(R.color.gray4));
			deleteTextView.setTextColor(activity.getResources().getColor(R.color.gray4));
			replyTextView.setTextColor(activity.getResources().getColor(R.color.gray4));
			menuBackground.setBackgroundResource(R.drawable.more_menu_background_white);
			for (int i = 0; i < dividers.length; i++) {
				dividers[i].setBackgroundColor(activity.getResources().getColor(R.color.gray7));
			}
		}
		// Focusable is set before showing so the popup takes focus from the window beneath it.
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(parent);
	}

	/**
	 * Reveals the reply item and its two dividers; call it after construction, since the
	 * constructor hides those dividers.
	 */
	public void showExtraItems() {
		replyTextView.setVisibility(View.VISIBLE);
		dividers[2].setVisibility(View.VISIBLE);
		dividers[3].setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the existing popup again below the given anchor, keeping its current item states.
	 */
	public void showAt(View parent) {
		if (popupWindow != null) {
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(parent);
		}
	}

	/**
	 * A click with no listener set still closes the popup.
	 */
	public void setOnMoreClickListener(OnMoreClickListener listener) {
		this.moreClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Types passed to the listener: 0 delete, 1 report, 2 reply, 3 edit, 4 copy, 5 share.
		// Every listed case dismisses the popup, and any other id is ignored.
		switch (v.getId()) {
		case R.id.delete_layout:
			if (moreClickListener != null) {
				moreClickListener.onMoreClick(v, 0);
			}
			popupWindow.dismiss();
			break;
		case R.id.report_layout:
			if (moreClickListener != null) {
				moreClickListener.onMoreClick(v, 1);
			}
			popupWindow.dismiss();
			break;
		case R.id.reply_text:
			if (moreClickListener != null) {
				moreClickListener.onMoreClick(v, 2);
			}
			popupWindow.dismiss();
			break;
		case R.id.edit_layout:
			if (moreClickListener != null) {
				moreClickListener.onMoreClick(v, 3);
			}
			popupWindow.dismiss();
			break;
		case R.id.copy_layout:
			if (moreClickListener != null) {
				moreClickListener.onMoreClick(v, 4);
			}
			popupWindow.dismiss();
			break;
		case R.id.share_layout:
			if (moreClickListener != null) {
				moreClickListener.onMoreClick(v, 5);
			}
			popupWindow.dismiss();
			break;
		}
	}

}
