/*
 * One entry in the ring chooser lists: display name, summary line and the file path that playRing
 * receives.
 */
package cn.ralvitor.ecalendar.settings;

public class MediaRingItem {

    public String name;
    public String summary;
    public String path;

    final NewChooseRingActivity activity;

    public MediaRingItem(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    public MediaRingItem(NewChooseRingActivity activity, String name, String singer, String summary, String path) {
        this.activity = activity;
        this.name = name;
        this.summary = summary;
        this.path = path;
    }
}
