/*
 * Callback that receives the tapped view and a position code from CommentPopupMenu: 0 for reply, 1
 * for copy, 2 for report.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

public interface OnPopupItemClickListener {
	public void onItemClick(View v, int position);
}
