/*
 * Main-thread side of the ring scans: message 0 shows the inner list, message 1 the outer list.
 * Each case sets isInner, relabels the switch button, closes the progress dialog if open, builds a
 * new RingAdapter over the scanned list and scrolls to the remembered choice. Nothing happens once
 * the activity is finishing.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;

class RingHandler extends Handler {

    final NewChooseRingActivity activity;

    RingHandler(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (activity.isFinishing()) {
                    return;
                }
                activity.isInner = true;
                activity.switchButton.setText(activity.getResources().getString(R.string.switchInnerRings));
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // A fresh adapter replaces any earlier one, so its preview mark starts again at
                // -1.
                activity.innerRingAdapter = new RingAdapter(activity, activity.innerRings);
                activity.innerListView.setAdapter(activity.innerRingAdapter);
                // Scrolls so the previously chosen row is in view.
                activity.innerListView.setSelection(activity.innerIndex);
                break;
            case 1:
                if (activity.isFinishing()) {
                    return;
                }
                activity.isInner = false;
                activity.switchButton.setText(activity.getResources().getString(R.string.switchOuterRings));

                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.outerRingAdapter = new RingAdapter(activity, activity.outerRings);
                activity.outerListView.setAdapter(activity.outerRingAdapter);
                activity.outerListView.setSelection(activity.outerIndex);
                break;
        }
    }
}
