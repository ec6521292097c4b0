// Stand-in for the EaseMob IM SDK storage paths.
package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return new File(EMChat.getInstance().getContext().getFilesDir(), "chat/image");
	}
}
