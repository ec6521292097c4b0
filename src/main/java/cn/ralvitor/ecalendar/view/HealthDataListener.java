package cn.ralvitor.ecalendar.view;

import android.widget.Toast;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.ScaleChangeListener;

/**
 * Applies a scale value to the health record by index: 1 temperature, 2 weight, 3 fetal rate.
 * Other indexes are ignored.
 */
class HealthDataListener implements ScaleChangeListener {
    final AddHealthView EDIT;

    HealthDataListener(AddHealthView this_) {
        this.EDIT = this_;
    }

    public void onUpdate(int index, float updateValue) {
        if (index == 1) {
            this.EDIT.healthBean.temp = updateValue;
            // Each branch saves the value under its own code and field name, shows a toast,
            // updates the label, flags the home calendar for refresh and reports its index to the
            // result listener.
            this.EDIT.saveRecord(6004, "temp", this.EDIT.healthBean.temp);
            AppUtils.showToast(this.EDIT.activity, this.EDIT.activity.getString(R.string.health_temp) + this.EDIT.healthBean.temp + "℃");
            this.EDIT.tempText.setText(this.EDIT.healthBean.temp + "℃");
            HomeCalendarFragment.resumeRefreshFlag = true;
            if (this.EDIT.resultListener != null) {
                this.EDIT.resultListener.onValueSelected(1);
            }
        } else if (index == 2) {
            this.EDIT.healthBean.weight = updateValue;
            this.EDIT.saveRecord(6003, "weight", this.EDIT.healthBean.weight);
            AppUtils.showToast(this.EDIT.activity, this.EDIT.activity.getString(R.string.health_weight) + this.EDIT.healthBean.weight + "kg");
            // Only weight is also stored in the app config.
            this.EDIT.appConfig.setLatestWeight(this.EDIT.healthBean.weight);
            this.EDIT.weightText.setText(this.EDIT.healthBean.weight + "kg");
            HomeCalendarFragment.resumeRefreshFlag = true;
            if (this.EDIT.resultListener != null) {
                this.EDIT.resultListener.onValueSelected(2);
            }
        } else if (index == 3) {
            // Stored as int, so the float is truncated: 142.7 becomes 142.
            this.EDIT.healthBean.fetal_rate = (int) updateValue;
            this.EDIT.saveRecord(6007, "fetal_rate", this.EDIT.healthBean.fetal_rate);
            // Values outside 120 to 160 inclusive get a long warning toast instead of the value
            // toast. The value is still saved and shown.
            if (this.EDIT.healthBean.fetal_rate < 120 || this.EDIT.healthBean.fetal_rate > 160) {
                Toast.makeText(this.EDIT.context, this.EDIT.context.getResources().getString(R.string.no_regular_health), 1).show();
            } else {
                AppUtils.showToast(this.EDIT.activity, "胎心率" + this.EDIT.healthBean.fetal_rate + "次/分钟");
            }
            this.EDIT.noteText.setText(this.EDIT.healthBean.fetal_rate + "次/分钟");
            HomeCalendarFragment.resumeRefreshFlag = true;
            if (this.EDIT.resultListener != null) {
                this.EDIT.resultListener.onValueSelected(3);
            }
        }
    }

    /**
     * Reset only hides the scale container. No value changes.
     */
    public void onReset() {
        this.EDIT.setScaleContainerIsVisibily(false);
    }
}
