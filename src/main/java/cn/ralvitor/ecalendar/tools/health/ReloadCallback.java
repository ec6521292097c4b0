/*
 * Confirm callback of the add-record dialog: it sets dataChanged so the period cache is cleared,
 * then reloads the list.
 */
package cn.ralvitor.ecalendar.tools.health;

final class ReloadCallback implements OnDialogConfirmListener {
    final HealthRecordFragment fragment;
    ReloadCallback(HealthRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        this.fragment.dataChanged = true;
        this.fragment.reloadRecords();
    }
}
