/*
 * Holds one page of a hot-thread feed: a list of HotThreadTypeBean items plus the paging and
 * status data that came with it. addAll merges a later page into this one.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class HotThreadTypeListBean {
	public int status;
	public String desc = "";
	public int page = 0;
	public int total = 0;
	public int version = 0;
	public String lastTimeStamp;
	public ArrayList<HotThreadTypeBean> hotThreadTypeBeans;
	public boolean isAllDataFromBegin;
	
	/**
	 * This appends the other page's items and takes its status, desc, total, page, timestamp and
	 * version. It does nothing when the argument or its list is null, but this bean's own list
	 * must already be non-null.
	 */
	public void addAll(HotThreadTypeListBean hotThreadTypeListBean) {
		if(hotThreadTypeListBean != null && hotThreadTypeListBean.hotThreadTypeBeans != null){
			hotThreadTypeBeans.addAll(hotThreadTypeListBean.hotThreadTypeBeans);
			status = hotThreadTypeListBean.status;
			desc = hotThreadTypeListBean.desc;
			total = hotThreadTypeListBean.total;
			page =  hotThreadTypeListBean.page;
			lastTimeStamp = hotThreadTypeListBean.lastTimeStamp;
			version = hotThreadTypeListBean.version;
			
			isAllDataFromBegin = true;
		}
	}
}
