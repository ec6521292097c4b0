package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class RingServicePreparedListener implements MediaPlayer.OnPreparedListener
{
  final RingService service;
  
  RingServicePreparedListener(RingService paramRingService)
  {
    this.service = paramRingService;
  }
  
  /**
   * isMusicPlaying turns true only once the player reports it is prepared.
   */
  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    this.service.isMusicPlaying = true;
  }
}
