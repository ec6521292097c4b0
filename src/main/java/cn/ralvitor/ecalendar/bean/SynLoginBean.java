package cn.ralvitor.ecalendar.bean;

/**
 * Reply of a login: status "1000" on success, else desc names the failure.
 */
public class SynLoginBean {
    public String status = "";
    public String desc = "";
    public String uid = "";
    public String chat_user_name = "";
    public String chat_user_pwd = "";
}
