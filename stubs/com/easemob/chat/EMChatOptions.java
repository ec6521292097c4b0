// Stand-in for the EaseMob IM SDK options; nothing in-process reads them.
package com.easemob.chat;

public class EMChatOptions {
	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setNotificationEnable(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setShowNotificationInBackgroud(boolean value) {
	}

	public void setUseSpeaker(boolean value) {
	}
}
