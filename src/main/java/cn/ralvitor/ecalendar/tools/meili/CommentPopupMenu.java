/*
 * Builds a small focusable popup holding reply, copy and report entries, shows it over an anchor
 * view, and reports taps to an OnPopupItemClickListener before closing. The constructor inflates
 * the layout and wires the entries once, so setShowReply and showAt rely on it having run. Reply
 * and copy take turns: whichever showReply selects is visible and the other is gone, while report
 * keeps the visibility its layout gives it.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class CommentPopupMenu implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private PopupWindow popupWindow = null;
	private BaseTextView replyItem, copyItem, reportItem;
	private Activity activity;
	private boolean showReply;
	
	private OnPopupItemClickListener itemClickListener;

	/**
	 * The size is 204 by 40 dp converted to pixels through AppUtils.dipToPx, fixed for the popup's
	 * lifetime.
	 */
	public CommentPopupMenu(View view, Activity act, boolean show) {
		activity = act;
		showReply = show;
		createPopup(AppUtils.dipToPx(activity, 204.0f), AppUtils.dipToPx(activity, 40.0f));
	}

	private void createPopup(int width, int height) {
		inflater = LayoutInflater.from(activity);
		View popView = inflater.inflate(R.layout.comment_popup_menu, null);
		popupWindow = new PopupWindow(popView, width, height);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		replyItem = (BaseTextView) popView.findViewById(R.id.reply_txt);
		reportItem = (BaseTextView) popView.findViewById(R.id.report_txt);
		copyItem = (BaseTextView) popView.findViewById(R.id.copy_txt);
		copyItem.setOnClickListener(this);
		reportItem.setOnClickListener(this);
		replyItem.setOnClickListener(this);
		if(!showReply) {
			replyItem.setVisibility(View.GONE);
			copyItem.setVisibility(View.VISIBLE);
		} else {
			replyItem.setVisibility(View.VISIBLE);
			copyItem.setVisibility(View.GONE);
		}
		popupWindow.setFocusable(true);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The popup's top-left corner is placed at the anchor's on-screen top-left, so it covers the
	 * anchor rather than sitting beside it.
	 */
	public void showAt(View anchorView) {
		if (popupWindow != null) {
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
		}
	}
	
	public void setItemClickListener(OnPopupItemClickListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * Repeats the constructor's reply/copy visibility swap on the existing views, without
	 * rebuilding the popup.
	 */
	public void setShowReply(boolean show) {
		showReply = show;
		if(!showReply) {
			replyItem.setVisibility(View.GONE);
			copyItem.setVisibility(View.VISIBLE);
		} else {
			replyItem.setVisibility(View.VISIBLE);
			copyItem.setVisibility(View.GONE);
		}
		
	}
	
	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_txt:
			if(itemClickListener != null) {
				itemClickListener.onItemClick(v, 0);
			}
			popupWindow.dismiss();
			break;
		case R.id.copy_txt:
			if(itemClickListener != null) {
				itemClickListener.onItemClick(v, 1);
			}
			popupWindow.dismiss();
			break;
		case R.id.report_txt:
			if(itemClickListener != null) {
				itemClickListener.onItemClick(v, 2);
			}
			popupWindow.dismiss();
			break;
		}
	}
}
