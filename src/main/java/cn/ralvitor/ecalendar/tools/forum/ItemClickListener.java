/*
 * Opens the thread detail screen for a tapped forum message row. Rows whose msg_type differs from
 * the fragment's listType are ignored. For the rest, the fragment is told the position through
 * onMessageClicked. Then ThreadMediaDetailActivity starts with the thread id passed as a decimal
 * string under the "id" extra.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;

// Forum message item click listener implementation
class ItemClickListener implements AdapterView.OnItemClickListener {
	final ForumFragment fragment;

	ItemClickListener(ForumFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only messages of the current list type are handled
		if (fragment.messages.get(position).msg_type != fragment.listType)
			return;

		int thread_id = fragment.messages.get(position).thread_id;
		fragment.onMessageClicked(position);

		Intent intent = new Intent(fragment.getActivity(),
				ThreadMediaDetailActivity.class);
		intent.putExtra("id", thread_id + "");
		fragment.startActivity(intent);
	};
}
