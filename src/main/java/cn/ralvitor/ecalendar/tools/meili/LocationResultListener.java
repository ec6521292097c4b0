/*
 * Copies a resolved location into the publish activity's fields, which PublishPostThread later
 * sends. cityKey becomes citykey, strX and strY become lat and lon, and address_hide becomes
 * address.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.LocationCallback;

class LocationResultListener implements LocationCallback {
    LocationResultListener(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onLocationResolved(final String citykey, final String cityValue, final String address,
                                   final String cityKey,
                                   final String strX, final String strY, final String address_hide) {
        // The fourth argument, cityKey, is the one stored; the first argument, citykey, is not
        // read.
        activity.draftText = cityKey;
        // An empty or unparsable coordinate keeps its previous value. For example, "abc" logs the
        // NumberFormatException and downX stays unchanged.
        if (!TextUtils.isEmpty(strX)) {
            try {
                activity.downX = Double.valueOf(strX);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(strY)) {
            try {
                activity.downY = Double.valueOf(strY);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        activity.draftTag = address_hide;
    }
}
