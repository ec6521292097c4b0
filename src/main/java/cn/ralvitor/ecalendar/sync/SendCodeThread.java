package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

/**
 * Requests a verification code off the UI thread. The response is only printed and any exception
 * is swallowed, so no failure reaches the screen from here.
 */
class SendCodeThread extends Thread {
	final PhoneRegistActivity activity;
    final int requestType;
    final int flag;
    final String phone;
    SendCodeThread(PhoneRegistActivity activity,int requestType,int flag,String phone){
    	this.activity=activity;
    	this.requestType=requestType;
    	this.flag=flag;
    	this.phone=phone;
    }
	@Override
	public void run() {
		try {
				AppUtils.log(new UserApi(activity).saveMenstrualCycle(requestType,flag,phone));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
