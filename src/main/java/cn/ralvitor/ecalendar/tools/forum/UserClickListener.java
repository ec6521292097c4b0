/*
 * Opens PersonalPageActivity for the author of the message at a stored position, passing the uid
 * as "targetUid"; an empty or null uid does nothing.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.tools.meili.PersonalPageActivity;

class UserClickListener implements View.OnClickListener {
	final ForumMessageAdapter adapter;
	final int position;

	UserClickListener(ForumMessageAdapter adapterIn, int positionIn) {
		adapter = adapterIn;
		position = positionIn;
	}

	@Override
	public void onClick(View v) {
		// The message is looked up at click time, so the position must still be in range then.
		if (!TextUtils.isEmpty(adapter.fragment.messages
				.get(position).uid)) {
			Intent intent = new Intent(adapter.fragment.getActivity(),
					PersonalPageActivity.class);
			intent.putExtra(
					"targetUid",
					adapter.fragment.messages
							.get(position).uid);
			adapter.fragment.startActivity(intent);
		}
	}
}
