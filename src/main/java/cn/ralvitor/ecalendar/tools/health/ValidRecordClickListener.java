/*
 * Handles a tap on a row's date. Only for records linked to a period, it opens PeriodDateDialog
 * showing that bean, and reloads the list on confirm through ValidRecordReloadCallback. Nothing
 * happens for unlinked records or while the activity is finishing.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;

final class ValidRecordClickListener implements View.OnClickListener {
    final RecordAdapter adapter;
    final EcalendarHealthBean bean;

    ValidRecordClickListener(RecordAdapter adapter, EcalendarHealthBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.isValid) {
            final PeriodDateDialog periodDateDialog = new PeriodDateDialog(this.adapter.fragment.getActivity());

            if (!this.adapter.fragment.getActivity().isFinishing()) {
                periodDateDialog.show();
                periodDateDialog.showRecord(bean);
                periodDateDialog.setCallback(new ValidRecordReloadCallback(this));
            }
        }
    }
}
