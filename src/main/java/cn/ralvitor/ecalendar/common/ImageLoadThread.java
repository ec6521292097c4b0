/*
 * Converts the content named by the path with SpannedToHtml.parseHtml on a separate thread. It
 * posts the result to the edit text's handler as message 1, then sends message 15 to the caller's
 * handler.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageLoadThread extends Thread {
	final String imagePath;
	final Handler handler;
	final Activity activity;
	final MyRichEditText editText;

	ImageLoadThread(MyRichEditText richEditText, String path, Activity act, Handler hand) {
		this.editText = richEditText;
		this.imagePath = path;
		this.activity = act;
		this.handler = hand;
	}

	public void run() {
		super.run();
		// Gives this thread a looper so that any Handler created during parsing has one; loop is
		// never started.
		Looper.prepare();
		Message message = this.editText.handler.obtainMessage();
		message.what = 1;
		message.obj = SpannedToHtml.parseHtml(this.imagePath,
				this.editText.editHelper, null, this.activity);
		this.editText.handler.sendMessage(message);
		// Sent only after the parsed result has been queued, so message 15 marks the end of the
		// work.
		this.handler.sendEmptyMessage(15);
	}
}
