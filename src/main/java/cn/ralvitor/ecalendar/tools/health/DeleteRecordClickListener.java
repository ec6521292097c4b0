/*
 * Positive-button listener of the delete confirmation dialog: a click hands the bean chosen when
 * the dialog was built to HealthRecordFragment.deleteRecord, which does the actual removal.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;

final class DeleteRecordClickListener implements View.OnClickListener {
    final HealthRecordFragment fragment;
    final EcalendarHealthBean bean;

    DeleteRecordClickListener(HealthRecordFragment fragment, EcalendarHealthBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        this.fragment.deleteRecord(this.bean);
    }
}
