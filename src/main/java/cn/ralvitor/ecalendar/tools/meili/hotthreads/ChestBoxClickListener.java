/*
 * Click handler for a chest row's open button. A logged-out user is sent to RegistAndLoginActivity
 * instead. A logged-in user whose box is still closed gets a visible spinner, the button stops
 * taking clicks, and ChestBoxItemBuilder.openChestBox starts the request. A click on an already
 * opened box does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class ChestBoxClickListener implements View.OnClickListener {
    final ChestBoxItemBuilder builder;
    final Activity activity;
    final HotThreadTypeBean bean;

    ChestBoxClickListener(ChestBoxItemBuilder builder, Activity activity, HotThreadTypeBean bean) {
        this.builder = builder;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        if (AppUtils.isLoggedIn(activity)) {
            if (!bean.chestBoxBean.isOpened) {
                // ChestBoxItemBuilder stores the row's ProgressBar in the button's tag; without
                // that tag the spinner step is skipped.
                ProgressBar pb = (ProgressBar) v.getTag();
                if (pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }
                // Blocks repeat requests until the row is rebound, which sets clickability again
                // from isOpened.
                v.setClickable(false);
                builder.openChestBox(bean.chestBoxBean);
            }
        } else {
            Intent intent = new Intent(activity, RegistAndLoginActivity.class);
            activity.startActivity(intent);

        }

    }
}
