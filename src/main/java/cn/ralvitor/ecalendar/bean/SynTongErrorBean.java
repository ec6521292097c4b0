package cn.ralvitor.ecalendar.bean;

/**
 * One record the server refused in a sync.
 */
public class SynTongErrorBean {
    public String id = "";
    public String act = "";
    public String type = "";
    public String errorCode = "";
}
