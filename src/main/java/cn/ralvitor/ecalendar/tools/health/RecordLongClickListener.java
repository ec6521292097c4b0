/*
 * A long press on a list row opens the same delete confirmation as the row's delete button, but
 * with the delete_record_tips title, the deleteday message and str_ok and str_cancel buttons.
 * Returning true consumes the long press.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;

final class RecordLongClickListener implements AdapterView.OnItemLongClickListener {
    final HealthRecordFragment fragment;

    RecordLongClickListener(HealthRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final EcalendarHealthBean bean = this.fragment.records.get(position);
        this.fragment.showConfirmDialog(bean, this.fragment.getResources().getString(R.string.delete_record_tips), this.fragment.getResources().getString(R.string.deleteday),
                this.fragment.getResources().getString(R.string.str_ok), this.fragment.getResources().getString(R.string.str_cancel));
        return true;
    }
}
