/*
 * Routes emoticon panel taps to the detail screen: sid 16 acts as a delete key and removes an
 * emoji, and any other sid inserts that emoji.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;

class RtextEmoticonClickListener implements OnEmoticonClickListener {
	final RtextThreadDetailActivity activity;

	RtextEmoticonClickListener(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExpClick(int sid) {
		if (sid == 16) {
			activity.deleteEmoji();
		} else {
			activity.insertEmoji(sid);
		}
	}
}
