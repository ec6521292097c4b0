/*
 * Shows a bottom menu for a long-pressed search result and connects its choices to a
 * SearchMenuListener that carries the item and its row position.
 */
package cn.ralvitor.ecalendar;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BottomMenuDialog;

class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SearchAllDataActivity owner;

	public SearchItemLongClickListener(SearchAllDataActivity owner){
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final EcalendarLightBean item = owner.beans.get(position);

		// Rows with needShowViewType above 1, or with isNeedShowNow set, get no menu; returning
		// false leaves the long press unconsumed.
		if (item.needShowViewType > 1
				|| item.isNeedShowNow){
			return false;
		}
		final BottomMenuDialog edi = new BottomMenuDialog(owner);
		// sub categories 999 and 998, and system calendar tasks, get no extra buttons
		if (item.sub_catId != 999 && item.sub_catId != 998){
			if (item.sub_catId == 1000){
				if (item.isSysCalendar){
					edi.setExtraButtonsVisible(false);
				}else{
					edi.setExtraButtonsVisible(true);
				}
			}else{
				edi.setExtraButtonsVisible(true);
			}
		}else {
			edi.setExtraButtonsVisible(false);
		}
		// The position lets a later delete remove this row from the activity's list.
		edi.setMenuListener(new SearchMenuListener(this, item, edi, position));
		edi.show();
		return true;
	}
}
