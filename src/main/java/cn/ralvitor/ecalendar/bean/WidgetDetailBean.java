/*
 * Describes one widget skin with plain string fields, getters and setters for seven of them, and a
 * Bitmap freed through recycleBitmap. The skin-prefixed fields, isNet and bmp have no accessors
 * and are used directly, and WidgetTotalBean recycles each item's Bitmap through this class.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

/**
 * Description：皮肤的具体 某个
 * 
 */
public class WidgetDetailBean {

	public String title = "";
	public String desc = "";
	public String author = "";
	public String times = "";
	public String icon = "";
	public String dls = "";
	public String pkg = "";
	/**
	 * Starts true, and nothing in this class changes it.
	 */
	public boolean isNet = true;
	public Bitmap bmp;

	public String skinDir = "";
	public String skinLogoPath = "";
	public String skinDes = "";
	public String skinVersion = "";

	public String getAuthor() {
		return author;
	}

	public String getDesc() {
		return desc;
	}

	public String getDls() {
		return dls;
	}

	public String getIcon() {
		return icon;
	}

	public String getPkg() {
		return pkg;
	}

	public String getTimes() {
		return times;
	}

	public String getTitle() {
		return title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDesc(String desc) {

		this.desc = desc;
	}

	public void setDls(String dls) {
		this.dls = dls;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Does nothing when no bitmap was set.
	 */
	public void recycleBitmap() {
		if (bmp != null) {
			bmp.recycle();
		}
	}

}
