/*
 * On message 1, builds tabAdapter and attaches it to viewPager the first time; after that it only
 * tells the existing adapter that its data changed. Messages are ignored once the host activity is
 * gone or finishing.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

class TabFragmentHandler extends Handler {
	final TabPagerFragment fragment;

	TabFragmentHandler(TabPagerFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
			return;
		switch (msg.what) {
		case 1:
			if (fragment.tabAdapter == null) {
				fragment.tabAdapter = new TabPagerAdapter(fragment, fragment.getFragmentManager());
				fragment.viewPager.setAdapter(fragment.tabAdapter);
			} else {
				fragment.tabAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
