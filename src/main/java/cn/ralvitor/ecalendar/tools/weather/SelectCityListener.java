/*
 * Location callback for the city picker. A failed fix is ignored. A resolved fix stores the
 * district as addressKey and the place name as searchText, then sends message 41 so the handler
 * relabels the search button on its own thread.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.common.LocationCallback;

class SelectCityListener implements LocationCallback {

    final SelectCityActivity activity;

    SelectCityListener(SelectCityActivity sca) {
        this.activity = sca;
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onLocationResolved(final String province, final String city, final String district,
                                   final String name, final String number, final String land, final String zip) {
        activity.addressKey = district;
        activity.searchText = name;
        activity.handler.sendEmptyMessage(41);
    }

}
