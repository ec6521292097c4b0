package cn.ralvitor.ecalendar.bean;

/**
 * One notebook group of a sync reply; a non-empty uuid is the local id the server acknowledges.
 */
public class SynCategoryBean {
    public String catid = "";
    public String catname = "";
    public String catImage = "";
    public long updateTime;
    public String uuid = "";
    public int is_show;
    public int is_notice;
}
