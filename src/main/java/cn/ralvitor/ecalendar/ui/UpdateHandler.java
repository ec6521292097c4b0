package cn.ralvitor.ecalendar.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CustomDialog;

class UpdateHandler extends Handler {
	final UpdateChecker owner;

	UpdateHandler(UpdateChecker updatechecker) {
		super();
		owner = updatechecker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String s = "";
			if (owner.versionInfo != null)
				s = (new StringBuilder()).append(s).append(owner.versionInfo.versionDesc).toString();
			try {
				CustomDialog customdialog = new CustomDialog((Activity) owner.context, owner.checking);
				customdialog.setTitleText(owner.context.getString(R.string.strNewVersion));
				customdialog.setMessageText((new StringBuilder()).append(s).toString());
				customdialog.setOnButtonClickListener(new DialogClickListener(this, customdialog));
				customdialog.show();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		}
	}
}
