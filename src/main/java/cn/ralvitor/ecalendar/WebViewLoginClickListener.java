/*
 * Opens RegistAndLoginActivity for a result when clicked. It uses the request code given at
 * construction, so the activity can tell which login request returned.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class WebViewLoginClickListener implements View.OnClickListener {
    final WebViewActivity activity;
    final int requestCode;
    WebViewLoginClickListener(WebViewActivity activity, int requestCode) {
        this.activity = activity; this.requestCode = requestCode;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegistAndLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
