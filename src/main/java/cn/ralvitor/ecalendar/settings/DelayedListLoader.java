/*
 * Runs after AppsAndGameHandler's 200 ms delay and loads gamesView's first page from the
 * activity's jsonData, unless gamesView reports that data is already loaded.
 */
package cn.ralvitor.ecalendar.settings;

class DelayedListLoader implements Runnable {
	
	final AppsAndGameHandler parentHandler;
	
	DelayedListLoader(AppsAndGameHandler parentHandler) {
		this.parentHandler = parentHandler;
	}

	@Override
	public void run() {
		if (!parentHandler.activity.gamesView.isDataLoaded()) {
			parentHandler.activity.gamesView.loadFirstPage(parentHandler.activity.jsonData);
		}
	}
	
}
