package cn.ralvitor.ecalendar.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.ralvitor.ecalendar.manager.AppUtils;

class RingServicePhoneListener extends PhoneStateListener
{
  final RingService service;
  
  RingServicePhoneListener(RingService service)
  {
    this.service = service;
  }
  
  public void onCallStateChanged(int state, String incomingNumber)
  {
    // Stops on any non-idle state that differs from callState, so a call already
    // active when playback began does not stop it.
    if ((state != TelephonyManager.CALL_STATE_IDLE) && (state != this.service.callState))
    {
      AppUtils.log("e", "RingService", "Music is playing...but incoming call..stop service");
      AppUtils.log("正在播放，但是来电话了，停止service", "RingService");
      this.service.stopSelf();
    }
  }
}
