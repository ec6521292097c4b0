/*
 * Holds a page of widget skins: status, page, total and desc behind getters and setters, plus a
 * public list whose Bitmaps recycleAllBitmap frees one by one.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * Description： 列表 返回结果
 * 
 */
public class WidgetTotalBean {

	/**
	 * The int fields start at 0 and desc at "" until they are set.
	 */
	private int status;
	private int page;
	private int total;
	private String desc = "";

	public ArrayList<WidgetDetailBean> list = new ArrayList<WidgetDetailBean>();

	public String getDesc() {
		return desc;
	}

	public int getPage() {
		return page;
	}

	public int getStatus() {
		return status;
	}

	public int getTotal() {
		return total;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void recycleAllBitmap() {
		for (WidgetDetailBean bean : list) {
			bean.recycleBitmap();
		}
	}

}
