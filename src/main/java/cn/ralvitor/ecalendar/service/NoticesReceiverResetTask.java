/*
 * Clears the receiver's nextPending flag when run and changes nothing else.
 */
package cn.ralvitor.ecalendar.service;

class NoticesReceiverResetTask implements Runnable
{
  final NoticesReceiver receiver;
  
  NoticesReceiverResetTask(NoticesReceiver receiver) {
	this.receiver = receiver;
  }

  public void run() {
	  this.receiver.nextPending = false;
  }
}
