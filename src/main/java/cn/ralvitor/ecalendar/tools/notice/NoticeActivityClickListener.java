/*
 * Handles the two buttons of the notice screen: one leaves the screen, the other opens the add
 * screen for a new notice.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;

public class NoticeActivityClickListener implements View.OnClickListener {
    final NoticeActivity activity;

    public NoticeActivityClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // When isThemeNight is false, the main ECalendar screen is started first; the
                // notice screen finishes in both cases.
                if (!activity.isThemeNight) {
                    activity.startActivity(new Intent(activity, ECalendar.class));
                }
                activity.finish();
                break;
            case R.id.button2:
                Intent intent = new Intent(activity, NoticeAndTaskAddActivity.class);
                intent.putExtra("catId", 5014);
                intent.putExtra("new", true);
                // The add screen gets catId 5014 and new=true; request code 6 marks this launch
                // when its result comes back.
                activity.startActivityForResult(intent, 6);
                break;
        }
    }
}
