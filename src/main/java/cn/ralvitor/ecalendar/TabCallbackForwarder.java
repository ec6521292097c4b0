/*
 * Relays state changes from the tab fragments to the fragment's pageListener, and drops them while
 * no listener is set.
 */
package cn.ralvitor.ecalendar;

class TabCallbackForwarder implements ViewStateCallback {
	final TabPagerFragment fragment;

	TabCallbackForwarder(TabPagerFragment fragment) {
		this.fragment = fragment;
	}

	public void onStateChanged(int viewState) {
		if (fragment.pageListener != null) {
			fragment.pageListener.onStateChanged(viewState);
		}
	}
}
