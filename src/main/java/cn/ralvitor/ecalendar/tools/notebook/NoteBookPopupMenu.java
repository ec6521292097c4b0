/*
 * Popup menu for one note that offers an info dialog and a home-screen shortcut, and each handled
 * action dismisses the popup afterwards. The info dialog is created once and reused, being pointed
 * at the current note on later opens.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;

public class NoteBookPopupMenu implements View.OnClickListener {
	private Activity activity;// 应用程序的上下文对象
	private EcalendarTableNoteBook note;
	private PopupWindow popupWindow; // 弹出菜单对象
	private NoteBookInfoDialog infoDialog;
	
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isPopupShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 添加桌面快捷方式
	 */
	@SuppressWarnings("deprecation")
	private void addSystemShortcut() {
		// Uses the launcher install-shortcut broadcast. The shortcut is named after the note text,
		// or a default title when that text is empty, and it opens the detail activity with this
		// note's id.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		if("".equals(note.note))
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getResources().getString(R.string.notebook_default_title2));
		else
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, note.note);
		Intent openIntent = new Intent(activity, NoteBookDetailActivity.class);
		openIntent.setAction(Intent.ACTION_MAIN);
		openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		openIntent.putExtra("noteId",note.id);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openIntent);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(activity,R.drawable.bi_notebook);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		activity.sendBroadcast(shortcutIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_notebook_info: // 属性
		{
			// A single dialog instance is kept, and setNote switches it to the note this menu now
			// holds.
			if (infoDialog == null) {
				infoDialog = new NoteBookInfoDialog(activity, note);
			} else {
				infoDialog.setNote(note);
			}
			infoDialog.show();
			popupWindow.dismiss();
		}break;
		// Tapping the popup's background container only dismisses it.
		case R.id.rl_notebook_pop_container: 
		{
			popupWindow.dismiss();
		}break;
		case R.id.rl_notebook_quickicon: {
			addSystemShortcut();
			popupWindow.dismiss();
		}break;
		default:
			break;
		}
	}
}
