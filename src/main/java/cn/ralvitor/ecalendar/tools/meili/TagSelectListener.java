/*
 * Receives the tag a user picks from TagSearchPanel's list.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.bean.TagBean;

public interface TagSelectListener {
	public void onTagSelected(TagBean tag);
}
