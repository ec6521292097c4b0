package cn.ralvitor.ecalendar.bean;

/**
 * One line of a todo list; done is 1 when ticked.
 */
public class TodoItemBean {
    public int done = 0;
    public String text = "";
}
