/*
 * Routes emoticon picks to the forum fragment: resource id 16 calls deleteEmoji, and every other
 * id is inserted through insertEmoji.
 */
package cn.ralvitor.ecalendar.tools.forum;

import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;

// Expression click listener implementation
class ExpressionClickListener implements OnEmoticonClickListener {
	final ForumFragment fragment;

	ExpressionClickListener(ForumFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onExpClick(int resId) {
		if (resId == 16) {
			fragment.deleteEmoji();
		} else {
			fragment.insertEmoji(resId);
		}
	}
}
