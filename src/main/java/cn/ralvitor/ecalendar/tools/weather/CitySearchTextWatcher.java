/*
 * Switches the city picker between browsing and searching as the user types. Non-blank text hides
 * the view flipper, shows the result list and runs a search; blank text restores the flipper. Only
 * onTextChanged does anything; the other two callbacks are empty.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CitySearchTextWatcher implements TextWatcher {

	final SelectCityActivity activity;

	CitySearchTextWatcher(SelectCityActivity sca) {
		this.activity = sca;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// Trimming makes whitespace-only input such as "  " count as empty. The untrimmed text is
		// still what gets searched.
		if (!"".equals(s.toString().trim())) {
			activity.viewFlipper.setVisibility(View.GONE);
			activity.searchResultLayout.setVisibility(View.VISIBLE);
			activity.searchCities(s.toString());
		} else {
			activity.viewFlipper.setVisibility(View.VISIBLE);
			activity.searchResultLayout.setVisibility(View.GONE);
		}
	}
}
