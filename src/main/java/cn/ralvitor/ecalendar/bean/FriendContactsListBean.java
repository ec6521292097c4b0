/*
 * One page of friend contacts plus paging data (status, description, page number, total and last
 * timestamp). The constructor starts with an empty list and zero counters; nothing here fills or
 * parses it.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import java.util.List;

public class FriendContactsListBean {
    public String desc;
    public List<FriendContactBean> friendContactBeans;
    public long lastTimeStamp;
    public int page;
    public String status;
    public int total;

    public FriendContactsListBean() {
        this.status = "";
        this.desc = "";
        this.page = 0;
        this.total = 0;
        this.lastTimeStamp = 0;
        this.friendContactBeans = new ArrayList();
    }
}
