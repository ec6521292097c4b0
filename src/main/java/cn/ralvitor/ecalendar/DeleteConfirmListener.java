/*
 * Runs when a delete is confirmed: removes the long-pressed search result from storage according
 * to its lineType, drops its row from the activity's list and adapter, flags the home calendar for
 * refresh and requests a sync for the item's id.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.sync.SynService;

import java.io.File;

class DeleteConfirmListener implements View.OnClickListener{

	final SearchMenuListener menu;

	public DeleteConfirmListener(SearchMenuListener dialog){
		this.menu = dialog;
	}

	@Override
	public void onClick(View v) {
		switch(menu.item.lineType){
			case 1:
				menu.owner.owner.deleteNote(menu.item);
				// A note also has its image file removed, if one exists.
				File file = new File(menu.item.image);
				if (file.exists()) {
					file.delete();
				}
				break;
			case 2:
				menu.owner.owner.deleteItem(menu.item);
				break;
			case 3:
			case 4:
				menu.owner.owner.deleteAndSyncLocal(menu.item);
				break;
			case 5:
				menu.owner.owner.deleteItem(menu.item);
				break;
		}

		menu.owner.owner.beans.remove(menu.position);

		menu.owner.owner.adapter.setData(menu.owner.owner.beans);
		HomeCalendarFragment.resumeRefreshFlag = true;

		SynService.requestSync(menu.owner.owner, menu.item.id);
	}
}
