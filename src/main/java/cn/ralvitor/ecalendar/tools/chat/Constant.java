package cn.ralvitor.ecalendar.tools.chat;

/**
 * 常量类
 *
 */
public class Constant {
    // 新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    // 群聊
    public static final String GROUP_USERNAME = "item_groups";
}
