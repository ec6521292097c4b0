// Stand-in for the EaseMob IM SDK image body; the in-process chat only sends text messages.
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
	private String localUrl;

	public String getLocalUrl() {
		return localUrl;
	}
}
