package cn.ralvitor.ecalendar.common;

/**
 * The buttons of NickNameInputState: ok_click gets the text typed, or the time picked.
 */
public interface OkCancelCallback {
    void ok_click(String content);

    void cancel_click();
}
