package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

/**
 * Uploads the period settings off the UI thread. The response is only printed and any exception
 * is swallowed, so no failure reaches the screen from here.
 */
class PhoneRegistUploadMenstrualCycleThread extends Thread {
	final PhoneRegistActivity activity;
    final int menstruationDays;
    final int menstrualCycle;
    final String lastMenstrualDate;
    PhoneRegistUploadMenstrualCycleThread(PhoneRegistActivity activity,int menstruationDays,int menstrualCycle,String lastMenstrualDate){
    	this.activity=activity;
    	this.menstruationDays=menstruationDays;
    	this.menstrualCycle=menstrualCycle;
    	this.lastMenstrualDate=lastMenstrualDate;
    }
	@Override
	public void run() {
		try {
				AppUtils.log(new UserApi(activity).saveMenstrualCycle(menstruationDays,menstrualCycle,lastMenstrualDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
