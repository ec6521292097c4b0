/*
 * Sets the ring service's isMusicPlaying flag once the MediaPlayer is prepared;
 * RingServiceCompletionListener clears it again at completion.
 */
package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class RingServicePreparedListener implements MediaPlayer.OnPreparedListener
{
  final RingService service;
  
  RingServicePreparedListener(RingService service)
  {
    this.service = service;
  }
  
  public void onPrepared(MediaPlayer mp)
  {
    this.service.isMusicPlaying = true;
  }
}
