/*
 * One page of conversation rows plus paging data, laid out like FriendContactsListBean but with an
 * ArrayList of FriendConversationBean. The constructor starts with an empty list and zero
 * counters.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class FriendConversationListBean {
    public ArrayList<FriendConversationBean> data;
    public String desc;
    public long lastTimeStamp;
    public int page;
    public String status;
    public int total;

    public FriendConversationListBean() {
        this.status = "";
        this.desc = "";
        this.page = 0;
        this.total = 0;
        this.lastTimeStamp = 0;
        this.data = new ArrayList();
    }
}
