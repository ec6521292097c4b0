/*
 * Watches a text field of SelectContactActivity and, on each text change, toggles the activity's
 * selected layout and forwards the text to the contact adapter holder's filter.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher{
	final SelectContactActivity activity;
	
	ContactSearchWatcher(SelectContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Null or empty text hides the selected layout; any other text, even whitespace only,
		// shows it.
		if (s == null || "".equals(s.toString())) {
			activity.selectedLayout.setVisibility(View.GONE);
		} else {
			activity.selectedLayout.setVisibility(View.VISIBLE);
		}
		if (activity.contactAdapterHolder != null)
			activity.contactAdapterHolder.getFilter().filter(s);
	}

}
