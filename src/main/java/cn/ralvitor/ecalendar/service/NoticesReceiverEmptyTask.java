/*
 * Holds a NoticesReceiver and does nothing when it runs.
 */
package cn.ralvitor.ecalendar.service;

class NoticesReceiverEmptyTask implements Runnable {
	final NoticesReceiver receiver;
	
	NoticesReceiverEmptyTask(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
	}
}
