/*
 * Long-pressing any grid item toggles the activity's edit mode, but presses made while an update
 * is running are ignored.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

class AddCityLongClickListener implements AdapterView.OnItemLongClickListener {

    final AddCityActivity activity;

    AddCityLongClickListener(AddCityActivity aca) {
        this.activity = aca;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        if (!activity.updating) {
            activity.toggleEditMode();
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
