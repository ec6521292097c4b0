/*
 * Forwards a list click to the panel's selectListener and maps each row to a tag by position - 1,
 * so row 3 is tagList index 2. Nothing happens when no listener is set.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;
import android.widget.AdapterView;

class TagItemClickListener implements AdapterView.OnItemClickListener {
	final TagSearchPanel tagPanel;

	TagItemClickListener(TagSearchPanel tagPanel) {
		this.tagPanel = tagPanel;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position 0 is the header view
		if (tagPanel.selectListener != null && position > 0) {
			tagPanel.selectListener.onTagSelected(tagPanel.tagList.get(position - 1));
		}
	}
}
