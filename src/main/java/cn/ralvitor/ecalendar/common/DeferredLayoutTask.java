/*
 * Runnable that, when run, reports a layout change of a TwoWayView to the view's listener.
 */
package cn.ralvitor.ecalendar.common;

class DeferredLayoutTask implements Runnable {

	final TwoWayView view;

	DeferredLayoutTask(TwoWayView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.listener.onLayoutChanged(view);
	}

}
