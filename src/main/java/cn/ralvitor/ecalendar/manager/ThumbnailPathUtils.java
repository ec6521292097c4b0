/*
 * Maps a remote image url to a local thumbnail path: the text after the last slash, prefixed with
 * "th", inside the image directory.
 */
package cn.ralvitor.ecalendar.manager;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ThumbnailPathUtils {

	/**
	 * 根据远程url获取缩略图路径
	 */
	public static String getThumbnailPath(String imageurl) {
		// 根据url分离文件名
		String imageName = imageurl.substring(imageurl.lastIndexOf("/") + 1,
				imageurl.length());
		// 构造缩略图地址
		final String thumbPath = PathUtil.getInstance().getImagePath() + "/th" + imageName;
		EMLog.d("msg", "thum image path:" + thumbPath);
		return thumbPath;
	}
}
