/*
 * Ends the pull-to-refresh state of the fragment's list whenever this is run.
 */
package cn.ralvitor.ecalendar.tools.meili;

class StopRefreshRunnable implements Runnable {
	final ItemListFragment fragment;
	StopRefreshRunnable(final ItemListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.pullListView.onRefreshComplete();
	}
}
