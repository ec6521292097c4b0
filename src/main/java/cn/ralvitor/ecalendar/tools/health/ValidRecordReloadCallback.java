/*
 * Confirm callback for editing an existing record: it reaches the fragment through the listener's
 * adapter, sets dataChanged and reloads, in the same way as ReloadCallback.
 */
package cn.ralvitor.ecalendar.tools.health;

final class ValidRecordReloadCallback implements OnDialogConfirmListener {
    final ValidRecordClickListener listener;
    ValidRecordReloadCallback(ValidRecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        this.listener.adapter.fragment.dataChanged = true;
        this.listener.adapter.fragment.reloadRecords();
    }
}
