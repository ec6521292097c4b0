/*
 * Deletes one saved city from the grid, using the cell position captured when getView bound the
 * button. The last remaining city cannot be deleted. Otherwise the city's cached weather is
 * deleted, its position is passed to cityManager.removeCity, the add cell's visibility is
 * recomputed and the grid is redrawn.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class DeleteCityClickListener implements View.OnClickListener {

    final SavedCityAdapter adapter;
    final int position;

    DeleteCityClickListener(SavedCityAdapter sca, int pos) {
        this.adapter = sca;
        this.position = pos;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.activity.cities.size() == 1) {
            Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.cannot_delete_city), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The cache key is read before removeCity, so it belongs to the city at this position
            // rather than the one that takes its place.
            adapter.activity.weatherCacheManager = CalendarDatabase.getInstance(adapter.activity
                    .getApplicationContext());
            adapter.activity.weatherCacheManager.deleteWeatherCache(adapter.activity.cities
                    .get(position).cityKey);
            adapter.activity.cityManager.removeCity(position);
            // If nine cities remain, the add cell stays hidden; any other count after removal,
            // such as 8, brings it back.
            if (adapter.activity.cities.size() == 9) {
                adapter.activity.gridAdapter.setShowAddItem(false);
            } else {
                adapter.activity.gridAdapter.setShowAddItem(true);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
