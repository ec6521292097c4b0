/*
 * Main-thread handler for the city picker, keyed by message code. Codes 0 to 4 each bind one list
 * to its view: on first use they create a CityListAdapter, and afterwards they swap its data and
 * notify it. Codes 1 to 3 also advance the view flipper to its next page. Code 41 relabels the
 * search button from addressKey. Codes 51 and 52 open and cancel the loading dialog, so 52 must
 * only arrive after 51 has created it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;

class SelectCityHandler extends Handler {

    final SelectCityActivity activity;

    SelectCityHandler(SelectCityActivity sca) {
        this.activity = sca;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // Hot cities: allCities is bound to the grid, without a page change.
                if (activity.adapter == null) {
                    activity.adapter = new CityListAdapter(activity, activity.allCities,3,true );
                    activity.hotCityGrid.setAdapter(activity.adapter);
                } else {
                    activity.adapter.setData(activity.allCities, 3,true);
                    activity.adapter.notifyDataSetChanged();
                }

                break;
            case 1:
                if (activity.cityAdapter == null) {
                    activity.cityAdapter = new CityListAdapter(activity, activity.provinceItems,1,false );
                    activity.provinceList.setAdapter(activity.cityAdapter);
                } else {
                    activity.cityAdapter.setData(activity.provinceItems, 1,false);
                    activity.cityAdapter.notifyDataSetChanged();
                }
                // Each level of the drill-down is shown only after its data is bound, so the
                // flipper advances once the list is ready.
                activity.showNextPage();
                break;
            case 2:
                if (activity.districtAdapter == null) {
                    activity.districtAdapter = new CityListAdapter(activity, activity.districtItems,2,false );
                    activity.districtListView.setAdapter(activity.districtAdapter);
                } else {
                    activity.districtAdapter .setData(activity.districtItems, 2,false);
                    activity.districtAdapter.notifyDataSetChanged();
                }
                activity.showNextPage();
                break;

            case 3:
                // cityItems goes to cityListView through searchAdapter.
                if (activity.searchAdapter == null) {
                    activity.searchAdapter = new CityListAdapter(activity, activity.cityItems,3,false );
                    activity.cityListView.setAdapter(activity.searchAdapter);
                } else {
                    activity.searchAdapter.setData(activity.cityItems, 3,false);
                    activity.searchAdapter.notifyDataSetChanged();
                }
                activity.showNextPage();
                break;
            case 4:
                if (activity.provinceAdapter == null) {
                    // Search results use the same adapter class and, like code 0, do not flip
                    // pages.
                    activity.provinceAdapter = new CityListAdapter(activity, activity.searchResults,3,false );
                    activity.searchList.setAdapter(activity.provinceAdapter);
                } else {
                    activity.provinceAdapter.setData(activity.searchResults, 3,false);
                    activity.provinceAdapter.notifyDataSetChanged();
                }
                break;

            case 41:
                // A null or empty addressKey, for example before any location arrives, falls back
                // to the generic search label.
                if (activity.addressKey == null || activity.addressKey.equals("")) {
                    activity.searchButton.setText(activity.getString(R.string.city_search));
                } else {
                    activity.searchButton.setText(activity.addressKey);
                }
                break;
            case 51:
                // A new dialog is built each time, replacing the old reference; touches outside it
                // do not dismiss it.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setMessage(activity.getString(R.string.load_city_data));
                activity.progressDialog.show();
                break;
            case 52:
                // Cancels whichever dialog code 51 created most recently.
                activity.progressDialog.cancel();
                break;
            default:
                break;
        }
        // Passes every message on to the base Handler after handling it.
        super.handleMessage(msg);
    }
}
