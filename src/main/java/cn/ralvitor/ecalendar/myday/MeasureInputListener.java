/*
 * Applies values picked on the panel's scale input. Each kind stores the value in the panel's
 * health bean, saves it as a record and shows it to the user. Kind 1 is temperature under code
 * 6004, kind 2 is weight under 6003 and kind 3 is fetal rate under 6007. Any other kind is
 * ignored.
 */
package cn.ralvitor.ecalendar.myday;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.ScaleChangeListener;

class MeasureInputListener implements ScaleChangeListener {
    final MyDayPanel owner;

    MeasureInputListener(MyDayPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReset() {
        // Resetting only hides the scale and changes no stored value.
        this.owner.scaleView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(int kind, float value) {
        if (kind == 1) {
            this.owner.healthBean.temp = value;
            this.owner.saveRecord(6004, "temp", this.owner.healthBean.temp);
            AppUtils.showToast(this.owner.activity, this.owner.activity.getString(R.string.health_temp) + this.owner.healthBean.temp + "℃");
            this.owner.tempView.setText(this.owner.healthBean.temp + "℃");
        } else if (kind == 2) {
            this.owner.healthBean.weight = value;
            this.owner.saveRecord(6003, "weight", this.owner.healthBean.weight);
            AppUtils.showToast(this.owner.activity, this.owner.activity.getString(R.string.health_weight) + this.owner.healthBean.weight + "kg");
            // Weight is the only value that is also kept in settings as the latest one.
            this.owner.settings.setLatestWeight(this.owner.healthBean.weight);
            this.owner.weightView.setText(this.owner.healthBean.weight + "kg");
        } else if (kind == 3) {
            // The cast drops the fraction, so 159.8 is stored as 159.
            this.owner.healthBean.fetal_rate = (int) value;
            this.owner.saveRecord(6007, "fetal_rate", this.owner.healthBean.fetal_rate);
            // The range is inclusive: 120 and 160 get the normal toast, while 119 or 161 get the
            // long warning.
            if (this.owner.healthBean.fetal_rate >= 120 && this.owner.healthBean.fetal_rate <= 160) {
                AppUtils.showToast(this.owner.activity, "胎心率" + this.owner.healthBean.fetal_rate + "次/分钟");
            } else {
                Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(R.string.no_regular_health), Toast.LENGTH_LONG).show();
            }
        }

    }
}
