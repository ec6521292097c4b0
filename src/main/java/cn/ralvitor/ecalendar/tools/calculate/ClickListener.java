package cn.ralvitor.ecalendar.tools.calculate;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;

/**
 * The date calculator's buttons: the three tool toggles show one panel each, the date rows open
 * the wheel dialog and the three action buttons compute.
 */
class ClickListener implements View.OnClickListener {
	final CalculateActivity activity;

	ClickListener(CalculateActivity activity) {
		this.activity = activity;
	}

	private void showPanel(int panel) {
		activity.toggleFirst.setChecked(panel == 0);
		activity.toggleSecond.setChecked(panel == 1);
		activity.toggleThird.setChecked(panel == 2);
		activity.layoutFirstDate.setVisibility(panel == 0 ? View.VISIBLE : View.GONE);
		activity.layoutOffsetDate.setVisibility(panel == 1 ? View.VISIBLE : View.GONE);
		activity.layoutOffsetBase.setVisibility(panel == 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				activity.finish();
				break;
			case R.id.tb_calc_interval:
				showPanel(0);
				break;
			case R.id.tb_calc_offset:
				showPanel(1);
				break;
			case R.id.tb_calc_convert:
				showPanel(2);
				break;
			case R.id.ll_calc_start:
				activity.startDate.pick(activity.textStartDate);
				break;
			case R.id.ll_calc_end:
				activity.endDate.pick(activity.textEndDate);
				break;
			case R.id.btn_calc_days:
				activity.showDaysBetween(activity.startDate, activity.endDate);
				break;
			case R.id.ll_calc_offset_date:
				activity.offsetDate.pick(activity.textOffsetDate);
				break;
			case R.id.btn_calc_offset:
				// The field takes digits only; with nothing typed there is nothing to add.
				String days = activity.editOffsetDays.getText().toString();
				if (!TextUtils.isEmpty(days)) {
					int n = Integer.parseInt(days);
					activity.showOffsetDate(activity.offsetDate, activity.radioOffsetForward.isChecked() ? n : -n);
				}
				break;
			case R.id.ll_calc_convert_date:
				activity.dateSelectorMain.pick(activity.textLunarDate);
				break;
			case R.id.btn_calc_convert:
				activity.refreshResult();
				break;
		}
	}
}
