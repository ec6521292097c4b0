/*
 * Opens the city picker from the grid's add cell. A click starts SelectCityActivity for a result
 * with request code 2, unless the owning activity is in the middle of a weather update.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.view.View;

class AddCityClickListener implements View.OnClickListener {

    final SavedCityAdapter adapter;

    AddCityClickListener(SavedCityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        if (!adapter.activity.updating) {
            final Intent i = new Intent(adapter.activity, SelectCityActivity.class);
            adapter.activity.startActivityForResult(i, 2);
        }

    }
}
