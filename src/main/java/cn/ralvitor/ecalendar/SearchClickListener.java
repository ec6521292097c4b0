/*
 * Click listener holding a SearchAllDataActivity; its onClick does nothing.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final SearchAllDataActivity owner;

	public SearchClickListener(SearchAllDataActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

	}
}
