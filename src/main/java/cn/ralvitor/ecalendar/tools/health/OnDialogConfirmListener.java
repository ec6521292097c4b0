/*
 * Callback with one method that a dialog calls on confirm; the record screens use it to reload
 * their list.
 */
package cn.ralvitor.ecalendar.tools.health;

public interface OnDialogConfirmListener {
    public void onConfirm();
}
