/*
 * Main-thread handler for the city grid screen. Message 0 attaches a SavedCityAdapter on first use
 * and afterwards only tells the existing adapter that its data changed.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

class AddCityHandler extends Handler {

    final AddCityActivity activity;

    AddCityHandler(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.gridAdapter == null) {
                    activity.gridAdapter = new SavedCityAdapter(activity);
                    activity.cityGrid.setAdapter(activity.gridAdapter);
                } else {
                    activity.gridAdapter.notifyDataSetChanged();
                }
                // With nine saved cities the trailing add cell is hidden, so nine is the grid's
                // cap: getCount drops from 10 to 9.
                if (activity.cities.size() == 9) {
                    activity.gridAdapter.setShowAddItem(false);
                }
                break;
        }
    }
}
