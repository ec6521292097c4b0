/*
 * Holds one page of comments, with the result code and text, the total, the page number and a
 * timestamp.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class CommentListBean extends BaseBean {
	public String resultCode = "";
	public String resultDes = "";
	public int total = 0;
	public int page = 0;
	public long lastTimeStamp = 0;
	public ArrayList<CommentBean> commentListBeans = new ArrayList<CommentBean>();
}
