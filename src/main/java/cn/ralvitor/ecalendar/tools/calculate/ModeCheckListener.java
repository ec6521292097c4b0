package cn.ralvitor.ecalendar.tools.calculate;

import android.widget.RadioGroup;

/**
 * Switching between solar and lunar conversion shows the result for the new mode.
 */
class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final CalculateActivity activity;

	ModeCheckListener(CalculateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.refreshResult();
	}
}
