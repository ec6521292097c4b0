/*
 * Handles clicks on the note editor's controls by comparing the clicked view with the activity's
 * fields. The done button stamps the note's time and serializes the note, and the tool buttons
 * close the screen or open the image activity. The mood icon shows a mood popup, and the mood
 * container opens a date picker.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.ralvitor.ecalendar.view.OptionPopupWindow;

import java.util.Calendar;

class NoteEditClickListener implements View.OnClickListener {
	final AddRichNoteActivity activity;
	NoteEditClickListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.doneButton) {
			Calendar cal = Calendar.getInstance();
			// Calendar months are 0-based, so smonth 12 becomes 11; the note's data is serialized
			// only after time has been refreshed.
			cal.set(activity.noteBook.syear, activity.noteBook.smonth - 1, activity.noteBook.sdate, activity.noteBook.shour, activity.noteBook.sminute);
			activity.noteBook.time = cal.getTimeInMillis();
			activity.noteBook.data = activity.noteBook.beanToJsonString();
			activity.hideKeyboard();

		} else if (v == activity.toolButton1) {
			activity.finish();

		} else if (v == activity.toolButton2) {
			Intent intent = new Intent(activity, DealImageActivity.class);
			intent.putExtra("actionType", 1);
			// Both image tools use request code 100 and differ only in actionType, 1 or 2.
			activity.startActivityForResult(intent, 100);
		} else if (v == activity.toolButton3) {
			Intent intent = new Intent(activity, DealImageActivity.class);
			intent.putExtra("actionType", 2);
			activity.startActivityForResult(intent, 100);
		} else if (v == activity.moodImage) {
			// The popup, 300 by 80 dp converted to pixels, is built once and reused, and its
			// listener is set only at that point.
			if (activity.menuView == null) {
				activity.menuView = new OptionPopupWindow(activity.moodImage, activity, AppUtils.dipToPx(activity.getApplicationContext(), 300.0F), AppUtils.dipToPx(activity.getApplicationContext(), 80.0F));
				activity.menuView.setListener(new MoodPickListener(this));
			}
			if (!activity.menuView.isShowing()) {
				activity.menuView.show(activity.moodImage);
			}
		} else if (v == activity.moodContainer) {
			// A new dialog is built from the note's current date unless one is already showing, so
			// repeated taps don't stack dialogs; cancel has no listener.
			if (activity.wheelDialog == null || !activity.wheelDialog.isShowing()) {
				activity.wheelDialog = new DatePickerDialog(activity, true, activity.noteBook.syear, activity.noteBook.smonth, activity.noteBook.sdate);
				activity.wheelDialog.setTitleText(activity.getResources().getString(R.string.pick_date));
				activity.wheelDialog.setPositiveButton(activity.getResources().getString(R.string.confirm), new DatePickConfirmListener(this));
				activity.wheelDialog.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
				activity.wheelDialog.show();
			}
		}
	}
}
