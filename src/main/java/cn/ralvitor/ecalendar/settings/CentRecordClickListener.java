/*
 * Handles the two title-bar buttons of MyCentRecordActivity: the back button closes the screen,
 * and the right button opens WebViewActivity on a fixed credits page.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.WebViewActivity;

/**
 * Click listener for my cent record activity.
 *
 */
class CentRecordClickListener implements View.OnClickListener {

    final MyCentRecordActivity activity;

    CentRecordClickListener(MyCentRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v == activity.backButton) {
            activity.finish();
        } else if (v == activity.rightButton) {
            Intent intent = new Intent(activity.appContext,
                    WebViewActivity.class);
            // WebViewActivity reads the address to load from the webUrl extra.
            intent.putExtra("webUrl",
                    "http://www.calendar.example/s_html/jf/index.html");
            activity.startActivity(intent);
        }
    }
}
