package cn.ralvitor.ecalendar.service;

import android.telephony.PhoneStateListener;

import cn.ralvitor.ecalendar.manager.AppUtils;

class RingServicePhoneListener extends PhoneStateListener
{
  final RingService service;
  
  RingServicePhoneListener(RingService paramRingService)
  {
    this.service = paramRingService;
  }
  
  public void onCallStateChanged(int paramInt, String paramString)
  {
    // Stops on any non-idle state (0 is idle) that differs from callState, so a call already
    // active when playback began does not stop it.
    if ((paramInt != 0) && (paramInt != this.service.callState))
    {
      AppUtils.log("e", "RingService", "Music is playing...but incoming call..stop service");
      AppUtils.log("正在播放，但是来电话了，停止service", "RingService");
      this.service.stopSelf();
    }
  }
}
