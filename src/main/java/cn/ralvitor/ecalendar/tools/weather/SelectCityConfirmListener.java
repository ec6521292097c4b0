/*
 * Confirms the chosen city in the picker. Nothing happens unless both addressKey and searchText
 * are non-empty. Outside address mode, a city that is already added is rejected with a toast, and
 * otherwise the pair is saved to settings. In both modes the pair is returned as the activity
 * result and the picker closes.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

class SelectCityConfirmListener implements View.OnClickListener {

	final SelectCityActivity activity;

	SelectCityConfirmListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.addressKey != null && !activity.addressKey.equals("")
				&& activity.searchText != null && !activity.searchText.equals("")) {
			// Address mode skips both the duplicate check and the save to settings.
			if (!activity.addressMode) {
				if (activity.isCityAdded(activity.searchText)) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.city_exist),
							Toast.LENGTH_SHORT).show();
					return;
				}
				activity.settings.setCityInfo(activity.addressKey, activity.searchText);
			}

			final Intent i = new Intent();
			// "cityname" carries addressKey and "citykey" carries searchText, the same pair that
			// is passed to setCityInfo above.
			i.putExtra("cityname", activity.addressKey);
			i.putExtra("citykey", activity.searchText);
			activity.setResult(Activity.RESULT_OK, i);
			activity.close();
		}
	}
}
