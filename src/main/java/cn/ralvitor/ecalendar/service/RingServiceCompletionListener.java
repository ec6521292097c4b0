package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class RingServiceCompletionListener implements MediaPlayer.OnCompletionListener
{
  final RingService service;
  
  RingServiceCompletionListener(RingService paramRingService)
  {
    this.service = paramRingService;
  }
  
  /**
   * When the sound ends, vibration stops too. vibrator may be null.
   */
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    if (this.service.vibrator != null) {
      this.service.vibrator.cancel();
    }
    this.service.isMusicPlaying = false;
  }
}
