/*
 * Updates CalendarHomeFragment's views by msg.what: a full reload, the cached weather line, three
 * text views set from msg.obj, the astro rating, and the daily list with its rotation. Messages
 * are dropped when the activity is gone or finishing.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.MeiliDailyBean;

import java.util.ArrayList;

import org.json.JSONException;

class WeatherMessageHandler extends Handler {
	final CalendarHomeFragment fragment;

	WeatherMessageHandler(CalendarHomeFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
			return;
		switch (msg.what) {
		case -2004300799:
			fragment.loadAllData();
			break;
		case -2004300798:
			try {
				if (fragment.cachedJson != null) {
					// Shows city and w from cachedJson joined by a colon; a missing key throws
					// JSONException, which is printed and leaves the text unchanged.
					fragment.weatherTextView.setText(fragment.cachedJson.getString("city") + ":"
							+ fragment.cachedJson.getString("w"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case -2004300797:
			fragment.noteTextView.setText((String) msg.obj);
			break;
		case -2004300796:
			fragment.keepAccountTextView.setText((String) msg.obj);
			break;
		case -2004300795:
			fragment.activityTextView.setText((String) msg.obj);
			break;
		case -2004300794:
			fragment.astroTextView.setText(fragment.tabNames[fragment.selectedIndex]);
			// A zonghe above 4 picks star, above 3 picks star2, and anything else picks star3: 5
			// gives star, 4 gives star2 and 3 gives star3.
			String level = fragment.astroBean.zonghe > 4 ? fragment.context.getString(R.string.star) : (fragment.astroBean.zonghe > 3 ? fragment.context.getString(R.string.star2) : fragment.context.getString(R.string.star3));
			fragment.astroTextView.setText(fragment.tabNames[fragment.selectedIndex] + ":" + level);
			break;
		case -2004300793:
			// msg.obj must be an ArrayList of MeiliDailyBean or null; null and an empty list both
			// hide the section.
			fragment.meiliDailyList = (ArrayList<MeiliDailyBean>) msg.obj;
			if (fragment.meiliDailyList != null && fragment.meiliDailyList.size() > 0) {
				fragment.meiliLayout.setVisibility(View.VISIBLE);
				fragment.meiliItemLeft.setVisibility(View.VISIBLE);
				fragment.currentMeiliItem = fragment.meiliDailyList.get(0);
				// The first item fills the left slot, and its desc is shown instead when the title
				// is empty.
				fragment.meiliImageLeft.setImageUrl(fragment.currentMeiliItem.cover.cover, -1);
				if (!TextUtils.isEmpty(fragment.currentMeiliItem.title)) {
					fragment.meiliTitleLeft.setText(fragment.currentMeiliItem.title);
				} else {
					fragment.meiliTitleLeft.setText(fragment.currentMeiliItem.desc);
				}
				if (fragment.meiliDailyList.size() > 1) {
					// With two or more items, rotateRunnable is posted to run after 6000 ms; with
					// exactly one item, the right slot is hidden.
					fragment.handler.postDelayed(fragment.rotateRunnable, 6000);
				} else {
					fragment.meiliItemRight.setVisibility(View.GONE);
				}
			} else {
				fragment.meiliLayout.setVisibility(View.GONE);
			}
			break;
		}

	}
}
