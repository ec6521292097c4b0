/*
 * Callbacks from the audio player. onCompletion is also sent when the user presses stop.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface VoiceActionListener {
    public void onCompletion();

    public void onDelete();

    public void onDownload();

    public void onDownloadSuccessed(String path);
}
