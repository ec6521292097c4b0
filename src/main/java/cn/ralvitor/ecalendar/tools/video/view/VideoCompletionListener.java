/*
 * Forwards MediaPlayer completion to a TextureVideoView: it writes 5 into both the view's current
 * and target state fields, then calls the view's completion callback if one is set.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
  final TextureVideoView videoView;

  VideoCompletionListener(TextureVideoView videoView)
  {
    this.videoView = videoView;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer)
  {
    videoView.currentState = 5;
    videoView.targetState = 5;

    if (videoView.completionCallback != null)
    {
      videoView.completionCallback.onCompletion(mediaPlayer);
    }
  }
}
