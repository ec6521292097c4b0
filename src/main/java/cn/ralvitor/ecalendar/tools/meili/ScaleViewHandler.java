/*
 * Handler bound to a ScaleView that acts on no message codes, so each message is passed only to
 * the base handleMessage.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;

class ScaleViewHandler extends Handler {
	final ScaleView scaleView;

	ScaleViewHandler(ScaleView scaleView) {
		super();
		this.scaleView = scaleView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		}
	}
}
