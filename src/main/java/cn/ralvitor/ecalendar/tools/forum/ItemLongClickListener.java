/*
 * Offers deletion of a message on long press, only when the fragment's listType is 1. It saves the
 * pressed position in the fragment's pendingCount and shows a two-button dialog whose confirm
 * button deletes that position through DeleteClickListener.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;

// Forum message item long click listener implementation
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ForumFragment fragment;

	ItemLongClickListener(ForumFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (fragment.listType == 1) {
			fragment.pendingCount = position;
			TwoButtonDialog dialog = new TwoButtonDialog(fragment.getActivity());
			dialog.setTitle(fragment.getResources().getString(
					R.string.all_know));
			dialog.setMessage(fragment.getResources().getString(
					R.string.deleteThisMessage));
			dialog.setPositiveButton(fragment.getResources().getString(
					R.string.ok), new DeleteClickListener(this));
			dialog.setNegativeButton(fragment.getResources().getString(
					R.string.cancel), null);
			dialog.show();


			// Returning true consumes the long press so no item click follows; false lets the
			// event through.
			return true;
		} else {
			return false;
		}
	}
}
