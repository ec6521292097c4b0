package cn.ralvitor.ecalendar.bean;

/**
 * One record of a sync reply. act is "A" (added), "D" (deleted) or a change; a non-empty uuid is
 * the local id the server acknowledges.
 */
public class SynTongBuBean {
    public String id = "";
    public long tx;
    public String act = "";
    public String type = "";
    public String catId = "";
    public String sub_catId = "";
    public String content = "";
    public String actTime = "";
    public String uuid = "";
    public int formatVersionCode;
}
