/*
 * Shows updateContainer and creates an UpdateView only while updateView is null. Calls here or
 * through ShowUpdateListener therefore reuse the same view instead of adding another.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.tools.meili.UpdateCallback;
import cn.ralvitor.ecalendar.view.UpdateView;

class ShowUpdateCallback implements UpdateCallback {
	final TabPagerFragment fragment;

	ShowUpdateCallback(TabPagerFragment fragment) {
		this.fragment = fragment;
	}

	public void onAction() {
		fragment.updateContainer.setVisibility(View.VISIBLE);
		if (fragment.updateView == null) {
			fragment.updateView = new UpdateView(fragment.getActivity());
			fragment.updateContainer.addView(fragment.updateView);
		}
	}
}
