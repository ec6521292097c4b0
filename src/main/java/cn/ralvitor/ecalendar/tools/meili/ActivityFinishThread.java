/*
 * Thread that calls finish on the given AddHealthActivity when run, on its own thread if started
 * with start.
 */
package cn.ralvitor.ecalendar.tools.meili;

class ActivityFinishThread extends Thread {
	
	final AddHealthActivity activity;
	
	ActivityFinishThread(AddHealthActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		activity.finish();
	}
}
