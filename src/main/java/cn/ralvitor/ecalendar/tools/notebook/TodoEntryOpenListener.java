package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Message;
import android.view.View;

class TodoEntryOpenListener implements View.OnClickListener {
	final TodoEntryView entryView;

	TodoEntryOpenListener(TodoEntryView entryView) {
		this.entryView = entryView;
	}

	/**
	 * Starts the editor with the current text as "content" and request code 3. It then posts
	 * what=3 with this row as obj, and the edited text arrives later through the activity's
	 * result.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(this.entryView.context,TodoEditActivity.class);
		intent.putExtra("content", this.entryView.contentView.getText()
				.toString());
		this.entryView.activity.startActivityForResult(intent, 3);
		Message message = this.entryView.handler.obtainMessage();
		message.what = 3;
		message.obj = this.entryView;
		this.entryView.handler.sendMessage(message);
	}
}
