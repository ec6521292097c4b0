/*
 * Holds one notebook group record. The constructor sets defaults: id -1, flag 5, picId -1, empty
 * texts, and is_show and is_notice 1. type, time and peoples keep the Java defaults of 0 and null.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;

public class EcalendarNoteBookGroupBean {

	public int id;
    public String sid;
	public int flag;
    public int isSync;
    public int type;
    public String labelName;
    public String image;
    public int noteCount;
    public int picId;
    public int is_show;
    public int is_notice;
    public String data;
    public long time;
    public JSONArray peoples;

	public EcalendarNoteBookGroupBean() {
		id = -1;
    	sid = "";
		flag = 5;
		isSync = 0;
		labelName = "";
		image = "";
		noteCount = 0;
		picId = -1;
		is_show = 1;
		is_notice = 1;
		data = "";
	}
    
}
