// Stand-in for the WeChat SDK image object.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	private String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
