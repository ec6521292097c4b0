/*
 * Callback with a single argument-free method that signals a video event.
 */
package cn.ralvitor.ecalendar.tools.video.view;

public interface VideoEventListener
{
  void onVideoEvent();
}
