/*
 * Mutable query description that NoteBookLoader.loadNotes reads.
 */
package cn.ralvitor.ecalendar.tools.notebook;

/**
 * 加载请求
 *
 */
public class LoadRequest {

    /**
     * Passed to the database query and echoed back as arg1 of the result message.
     */
    public int requestId;

    public int catId;

    public boolean isSearch;

    public String keyword;
}
