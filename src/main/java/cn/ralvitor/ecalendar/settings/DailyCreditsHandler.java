/*
 * Updates the daily credits screen on the UI thread from two message codes: 1 carries a
 * CreditsResult to display, and 2 shows the empty view. Status 1000 hides the error view and fills
 * the total, the nickname line, today's credits and the rule list; any other status shows the
 * error view instead.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;

/**
 * Handler to handle ui update event
 *
 */
class DailyCreditsHandler extends Handler {
    final MyDailyCredits activity;

    DailyCreditsHandler(MyDailyCredits activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.emptyView.setVisibility(View.GONE);

                // msg.obj must be a CreditsResult for code 1; the empty view is hidden before the
                // status is checked.
                CreditsResult result = (CreditsResult) msg.obj;
                if (result.status == 1000) {
                    activity.errorView.hide();

                    AppUtils.log("getMyDailyCredits 2 " + result.status);

                    activity.maxText
                            .setText(String.format(activity
                                            .getString(R.string.cent_max),
                                    result.totalCredits));
                    activity.todayText
                            .setText(String.format(activity
                                            .getString(R.string.cent_today),
                                    AccountInfoPrefs.getInstance(activity.context).getUserNick()));
                    // Today's credits are shown as a bare bold number, with no format string.
                    activity.tipText.setText(result.todayCredits + "");                  
                    activity.tipText.getPaint().setFakeBoldText(true);

                    activity.adapter.setItems(result.records);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.errorView.show();
                }
                break;
            case 2:
                activity.emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
