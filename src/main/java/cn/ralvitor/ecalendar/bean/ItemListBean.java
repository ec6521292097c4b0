/*
 * Holds one page of feed items with paging metadata; addAll merges a later page into this one.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class ItemListBean {
	public String desc = "";
	public int status;
	public int page = 0;
	public int total = 0;
	public long lastTimeStamp = 0;
	public int version = 0;
	public String type = "";
	public boolean isAllDataFromBegin;
	public ArrayList<ItemBean> items;
	
	/**
	 * Needs items to be non-null here and skips null input. Appends the other page's items, copies
	 * its metadata except type, and sets isAllDataFromBegin.
	 */
	public void addAll(ItemListBean bean) {
		if(bean!=null&&bean.items!=null){
			items.addAll(bean.items);
			status = bean.status;
			desc = bean.desc;
			total = bean.total;
			page = bean.page;
			lastTimeStamp = bean.lastTimeStamp;
			version = bean.version;
			isAllDataFromBegin = true;
		}
	}
	
	
}
