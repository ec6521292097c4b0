/*
 * Shows the new-version dialog with the server's description when message 1 arrives; other message
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CustomDialog;

class UpdateHandler extends Handler {
	final UpdateChecker owner;

	UpdateHandler(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String description = "";
			// When versionInfo is null, the dialog is shown with an empty message.
			if (owner.versionInfo != null)
				description = (new StringBuilder()).append(description).append(owner.versionInfo.versionDesc).toString();
			try {
				// The context must be an Activity; any exception while building or showing the
				// dialog, such as a ClassCastException, is printed and no dialog appears.
				CustomDialog dialog = new CustomDialog((Activity) owner.context, owner.checking);
				dialog.setTitleText(owner.context.getString(R.string.strNewVersion));
				dialog.setMessageText((new StringBuilder()).append(description).toString());
				dialog.setOnButtonClickListener(new DialogClickListener(this, dialog));
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
