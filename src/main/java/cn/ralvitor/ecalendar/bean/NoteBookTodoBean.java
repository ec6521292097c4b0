package cn.ralvitor.ecalendar.bean;

/**
 * One checkbox line of a rich note; checked is "checked" when ticked, else "check" or "".
 */
public class NoteBookTodoBean {
    public String content = "";
    public String checked = "";
}
