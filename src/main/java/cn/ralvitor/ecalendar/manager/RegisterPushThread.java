/*
 * Registers the device with XG push without any alias, using the owning PushManager's context, on
 * its own thread.
 */
package cn.ralvitor.ecalendar.manager;

import com.tencent.android.tpush.XGPushManager;

class RegisterPushThread extends Thread {
	final PushManager owner;
    @Override
   	public void run() {
   		super.run();
		XGPushManager.registerPush(owner.context);
   	}
	RegisterPushThread(PushManager manager) {
    	 super();
    	 owner = manager; 
     }
}
