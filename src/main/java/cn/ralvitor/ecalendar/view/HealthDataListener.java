/*
 * Receives values picked on a scale control and applies them to the AddHealthView's record: index
 * 1 is temperature, 2 is weight and 3 is fetal rate. Each branch stores the value in healthBean
 * and saves it through saveRecord with its own code and field name. It then shows a toast, updates
 * the matching text view, sets HomeCalendarFragment.resumeRefreshFlag and notifies resultListener
 * with the same index. Other indexes are ignored.
 */
package cn.ralvitor.ecalendar.view;

import android.widget.Toast;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.ScaleChangeListener;

class HealthDataListener implements ScaleChangeListener {
    final AddHealthView healthView;

    HealthDataListener(AddHealthView healthView) {
        this.healthView = healthView;
    }

    public void onUpdate(int index, float updateValue) {
        if (index == 1) {
            this.healthView.healthBean.temp = updateValue;
            // The save comes before the toast and text update, so both show the value already
            // stored in healthBean.
            this.healthView.saveRecord(6004, "temp", this.healthView.healthBean.temp);
            AppUtils.showToast(this.healthView.activity, this.healthView.activity.getString(R.string.health_temp) + this.healthView.healthBean.temp + "℃");
            this.healthView.tempText.setText(this.healthView.healthBean.temp + "℃");
            HomeCalendarFragment.resumeRefreshFlag = true;
            if (this.healthView.resultListener != null) {
                this.healthView.resultListener.onValueSelected(1);
            }
        } else if (index == 2) {
            this.healthView.healthBean.weight = updateValue;
            this.healthView.saveRecord(6003, "weight", this.healthView.healthBean.weight);
            AppUtils.showToast(this.healthView.activity, this.healthView.activity.getString(R.string.health_weight) + this.healthView.healthBean.weight + "kg");
            // Only the weight branch also keeps the value in appConfig as the latest weight.
            this.healthView.appConfig.setLatestWeight(this.healthView.healthBean.weight);
            this.healthView.weightText.setText(this.healthView.healthBean.weight + "kg");
            HomeCalendarFragment.resumeRefreshFlag = true;
            if (this.healthView.resultListener != null) {
                this.healthView.resultListener.onValueSelected(2);
            }
        } else if (index == 3) {
            // The float is truncated to int, so 142.8 becomes 142, and that integer is saved and
            // shown.
            this.healthView.healthBean.fetal_rate = (int) updateValue;
            this.healthView.saveRecord(6007, "fetal_rate", this.healthView.healthBean.fetal_rate);
            // Rates outside 120 to 160 inclusive show a long warning toast instead of the value
            // toast: 118 or 161 warn, while 120 and 160 do not. The value is saved either way.
            if (this.healthView.healthBean.fetal_rate < 120 || this.healthView.healthBean.fetal_rate > 160) {
                Toast.makeText(this.healthView.context, this.healthView.context.getResources().getString(R.string.no_regular_health), Toast.LENGTH_LONG).show();
            } else {
                AppUtils.showToast(this.healthView.activity, "胎心率" + this.healthView.healthBean.fetal_rate + "次/分钟");
            }
            this.healthView.noteText.setText(this.healthView.healthBean.fetal_rate + "次/分钟");
            HomeCalendarFragment.resumeRefreshFlag = true;
            if (this.healthView.resultListener != null) {
                this.healthView.resultListener.onValueSelected(3);
            }
        }
    }

    /**
     * onReset only hides the scale container and changes no stored value.
     */
    public void onReset() {
        this.healthView.setScaleContainerIsVisibily(false);
    }
}
