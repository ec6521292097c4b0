/*
 * Plain holder for one group's fields, all strings except is_quit, an int that defaults to 0.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

public class ChatGroupListItemBean {
    public String group_id;
    public String group_name;
    public String img_path;
    public String uuid;
    public String desc;
    public String uid;
    public String auth;
    public String create_time;
    public String join_time;
    public String remind_flag;
    public int is_quit;
}
