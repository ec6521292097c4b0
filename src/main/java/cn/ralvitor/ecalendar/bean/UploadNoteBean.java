package cn.ralvitor.ecalendar.bean;

/**
 * An image of a note in the UploadImage table: local path, upload state, server url and media id.
 */
public class UploadNoteBean {
    public String imagePath = "";
    public int flag;
    public String neturl = "";
    public String size = "";
    public String mid = "";
    public int h;
    public int w;
}
