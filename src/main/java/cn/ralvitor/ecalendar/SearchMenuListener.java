/*
 * Acts on a choice from the long-press menu of a search result: 1 shares, 2 edits, 3 asks before
 * deleting, 4 opens a view. Each handled choice ends by cancelling the bottom menu; any other id
 * does nothing and leaves the menu open. The activity is reached as owner.owner, the
 * SearchAllDataActivity behind the long-click listener.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BottomMenuDialog;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.MenuItemSelectListener;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

class SearchMenuListener implements MenuItemSelectListener{

	final SearchItemLongClickListener owner;

	final EcalendarLightBean item;

	final BottomMenuDialog dialog;

	final int position;

	public SearchMenuListener(SearchItemLongClickListener owner, EcalendarLightBean item, BottomMenuDialog dialog, int position){
		this.owner = owner;
		this.item = item;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onSelect(int id){
		switch (id) {
			case 1:
				ShareDialog shareDialog = new ShareDialog(owner.owner);
				// Only the first voice recording is shared; with none, an empty path is passed.
				String voice = "";
				if (item.voiceList != null && item.voiceList.size() > 0) {
					voice = item.voiceList.get(0).path;
				}
				shareDialog.setShareContent(item.sid, owner.owner.buildDisplayText(item),
						CachePaths.tempCacheDir + "shot.jpg", voice);
				shareDialog.show();
				// runOnUiThread runs the capture at once when called on the UI thread and
				// otherwise posts it there; either way it starts after show().
				owner.owner.runOnUiThread(new RefreshRunnable(this));
				dialog.cancel();
				break;
			case 2:
				switch (item.sub_catId) {
					case 1000:
						Intent taskIntent = new Intent(owner.owner, TaskAddActivity.class);
						taskIntent.putExtra("sub_catId", 1000);
						taskIntent.putExtra("id", item.id);
						owner.owner.startActivity(taskIntent);
						break;
					case 1003:
					case 1004:
					case 1005:
					case 5001:
					case 5002:
					case 5003:
					case 5004:
					case 5005:
					case 5006:
					case 5007:
					case 5008:
					case 5009:
					case 5010:
					case 5011:
					case 5012:
					case 5013:
					case 5014:
					case 5015:
					case 5016:
					case 5017:
					case 5018:
						Intent noticeIntent = new Intent(owner.owner, NoticeAndTaskAddActivity.class);
						noticeIntent.putExtra("dataId", item.id);
						noticeIntent.putExtra("sub_catId", item.sub_catId);
						owner.owner.startActivity(noticeIntent);
						break;
					default:
						if (item.lineType == 1) {
							// A note whose sourceTitle holds this marker is not opened for
							// editing; a toast is shown instead.
							if (item.sourceTitle.contains("suishen-format='full'")) {
								AppUtils.showToast(owner.owner, R.string.canot_edit_vip_notebook);
							} else {
								Intent noteIntent = new Intent(owner.owner, AddRichNoteActivity.class);
								noteIntent.putExtra("noteId", item.id);
								owner.owner.startActivityForResult(noteIntent, 1);
							}
						} else if (item.lineType == 4) {
							Intent todoIntent = new Intent(owner.owner, TodoEditActivity.class);
							todoIntent.putExtra("id", item.id);
							owner.owner.startActivity(todoIntent);
						}
						break;
				}
				dialog.cancel();
				break;
			case 3:
				TwoButtonDialog dialog2 = new TwoButtonDialog(owner.owner);
				dialog2.setTitle(R.string.delete);
				// Deletion happens only in DeleteConfirmListener once the user confirms; the
				// cancel button gets a null listener.
				dialog2.setPositiveButton(owner.owner.getString(R.string.btn_ok), new DeleteConfirmListener(this));
				dialog2.setMessage(owner.owner.getResources().getString(R.string.make_sure_delete));
				dialog2.setNegativeButton(owner.owner.getResources().getString(R.string.btn_cancel), null);
				dialog2.show();
				// The bottom menu is cancelled at once, while the confirmation dialog stays up.
				dialog.cancel();
				break;
			case 4:
				// needShowViewType picks the view: 0 is the note detail, 3 the almanac for the
				// item's date, 4 weather, and 1 a notice or task detail by lineType; other values
				// open nothing.
				switch (item.needShowViewType) {
					case 0:
						Intent noteIntent = new Intent(owner.owner, NoteBookDetailActivity.class);
						noteIntent.putExtra("noteId", item.id);
						noteIntent.putExtra("sub_catId", item.sub_catId);
						owner.owner.startActivityForResult(noteIntent, 1);
						break;
					case 4:
						Intent wheatherIntent = new Intent(owner.owner, WeatherMainActivity.class);
						owner.owner.startActivity(wheatherIntent);
						break;
					case 3:
						Intent almanacIntent = new Intent(owner.owner, AlmanacActivity.class);
						almanacIntent.putExtra("year", item.cnb_normalYear);
						almanacIntent.putExtra("month", item.cnb_normalMonth);
						almanacIntent.putExtra("date", item.cnb_normalDate);
						owner.owner.startActivity(almanacIntent);
						break;
					case 1:
						// Within type 1, lineType 2 and 5 open the notice detail and 3 opens the
						// task preview; other line types open nothing.
						switch (item.lineType) {
							case 2:
							case 5:
								Intent noticeIntent = new Intent(owner.owner, NoticeDetailActivity.class);
								noticeIntent.putExtra("dataId", item.id);
								noticeIntent.putExtra("sub_catId", item.sub_catId);
								noticeIntent.putExtra("isRing", item.isRing);
								owner.owner.startActivity(noticeIntent);
								break;
							case 3:
								Intent taskIntent = new Intent(owner.owner, TaskPreviewActivity.class);
								taskIntent.putExtra("dataId", item.id);
								taskIntent.putExtra("isSysCalendar", item.isSysCalendar);
								if (item.isSysCalendar) {
								}
								owner.owner.startActivity(taskIntent);
								break;
						}
						break;
				}
				dialog.cancel();
				break;
		}
	}
}
