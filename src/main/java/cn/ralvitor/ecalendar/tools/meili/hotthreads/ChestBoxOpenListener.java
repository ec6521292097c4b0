/*
 * Click handler for a chest row's whole item area; it opens the box's actionUrl through
 * AppUtils.openUrl, whether or not the box has been opened.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ChestBoxOpenListener implements View.OnClickListener {

    final ChestBoxItemBuilder builder;
    final Activity activity;
    final HotThreadTypeBean bean;

    ChestBoxOpenListener(ChestBoxItemBuilder builder, Activity activity, HotThreadTypeBean bean) {
        this.builder = builder;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        AppUtils.openUrl(activity, bean.chestBoxBean.actionUrl);
    }
}
