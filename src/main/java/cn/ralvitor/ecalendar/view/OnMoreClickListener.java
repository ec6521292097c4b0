/*
 * Callback for a menu choice; MorePopupWindow sends types 0 to 5.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

public interface OnMoreClickListener {
	public void onMoreClick(View view, int type);
}
