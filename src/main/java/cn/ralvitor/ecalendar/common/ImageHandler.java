/*
 * Bound by the no-arg Handler constructor to the looper of the thread that builds the getter.
 * Message 1 re-sets the edit text's content to itself, forcing spans and images to redraw.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	final RichEditImageGetter imageGetter;

	ImageHandler(RichEditImageGetter richEditImageGetter) {
		this.imageGetter = richEditImageGetter;
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
			case 1 :
				this.imageGetter.editText.setText(this.imageGetter.editText.getText());
				break;

			default :
				break;
		}
	}

}
