/*
 * Routes taps on the credits screen's option bar: position 0 opens MyCentRecordActivity, position
 * 1 opens WebViewActivity on a fixed page passed in the webUrl extra, and any other position is
 * ignored.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.view.OnOptionClickListener;

class CreditsItemClickListener implements OnOptionClickListener {

    final MyDailyCredits credits;

    CreditsItemClickListener(MyDailyCredits credits) {
        this.credits = credits;
    }

    @Override
    public void onOptionClick(View v, int position) {
        if(position == 0)
        {
            credits.startActivity(new Intent(credits, MyCentRecordActivity.class));
        }
        else if(position == 1)
        {
            Intent getCJ_intent = new Intent(credits.context, WebViewActivity.class);
            getCJ_intent.putExtra("webUrl", "http://www.credits-site.example/s_html/jf/index.html");
            credits.startActivity(getCJ_intent);
        }
    }
}
