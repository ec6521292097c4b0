/*
 * Maps the wheel's new item index back to the dialog's value: type 0 adds 2 (index 3 → 5), and any
 * other type adds 15 (index 3 → 18).
 */
package cn.ralvitor.ecalendar.tools.wheel;

class SelectionChangeListener implements OnWheelChangedListener {
    final WheelDialog dialog;

    SelectionChangeListener(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (dialog.type == 0) {
            dialog.selectedValue = newValue + 2;
        } else {
            dialog.selectedValue = newValue + 15;
        }
    }
}
