/*
 * Listener for a row's delete button in RecordAdapter. It opens the fragment's confirmation dialog
 * for that row's bean, with should_delete as the title, delete_complete_tips as the message, and
 * delete and btn_cancel as the button labels. Confirming ends in deleteRecord.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;

final class RecordDeleteClickListener implements View.OnClickListener {
    final RecordAdapter adapter;
    final EcalendarHealthBean bean;

    RecordDeleteClickListener(RecordAdapter adapter, EcalendarHealthBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.showConfirmDialog(this.bean, this.adapter.fragment.getResources().getString(R.string.should_delete),
                this.adapter.fragment.getResources().getString(R.string.delete_complete_tips), this.adapter.fragment.getResources().getString(R.string.delete),
                this.adapter.fragment.getResources().getString(R.string.btn_cancel));
    }
}
