/*
 * No-argument callback that VideoView fires after starting or pausing playback.
 */
package cn.ralvitor.ecalendar.tools.video.view;

public interface PlayStateListener {
    void onPlayStateChanged();
}
