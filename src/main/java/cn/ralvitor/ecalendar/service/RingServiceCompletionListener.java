/*
 * When playback completes, cancels any vibration the ring service started and clears
 * isMusicPlaying, the flag that RingServicePreparedListener sets.
 */
package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class RingServiceCompletionListener implements MediaPlayer.OnCompletionListener
{
  final RingService service;
  
  RingServiceCompletionListener(RingService service)
  {
    this.service = service;
  }
  
  public void onCompletion(MediaPlayer mp)
  {
    if (this.service.vibrator != null) {
      this.service.vibrator.cancel();
    }
    this.service.isMusicPlaying = false;
  }
}
