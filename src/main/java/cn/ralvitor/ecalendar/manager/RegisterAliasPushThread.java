/*
 * Registers the device with XG push under the owning PushManager's accountName, using a separate
 * thread.
 */
package cn.ralvitor.ecalendar.manager;

import com.tencent.android.tpush.XGPushManager;

class RegisterAliasPushThread extends Thread {
	final PushManager owner;
    @Override
   	public void run() {
   		super.run();
		 XGPushManager.registerPush(owner.context, owner.accountName);
   	}
	RegisterAliasPushThread(PushManager manager) {
    	 super();
    	 owner = manager; 
     }
}
