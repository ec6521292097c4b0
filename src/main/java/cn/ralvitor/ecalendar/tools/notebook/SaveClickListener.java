package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class SaveClickListener implements View.OnClickListener {
	final ArrayList checkeds;
	final TodoActivity todoActivity;
	final ArrayList contents;

	@Override
	public void onClick(View v) {
		if (todoActivity.isFromFastAdd) {
			// 快速添加的保存手动完成
			todoActivity.saveItems(contents, checkeds);
			todoActivity.setResult(Activity.RESULT_OK);
		} else {
			Intent intent = new Intent();
			// Both lists must hold strings, as putStringArrayListExtra expects.
			intent.putStringArrayListExtra("contents", contents);
			intent.putStringArrayListExtra("checkeds", checkeds);
			todoActivity.setResult(Activity.RESULT_OK, intent);
		}

		todoActivity.finish();
	}

	SaveClickListener(TodoActivity activity, ArrayList contents,
			ArrayList checkeds) {
		todoActivity = activity;
		this.contents = contents;
		this.checkeds = checkeds;
	}
}
