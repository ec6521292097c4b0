/*
 * Opens the link of the tapped recommendation: it reads the slot index from the view's tag and
 * opens that item's src with AppUtils.openUrl.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class RecommendItemClickListener implements View.OnClickListener {

    final RecommendItemBuilder builder;
    final Activity activity;
    final HotThreadTypeBean bean;

    RecommendItemClickListener(RecommendItemBuilder builder, Activity activity, HotThreadTypeBean bean) {
        this.builder = builder;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        // The tag holds the Integer slot index set by RecommendItemBuilder; it is converted
        // through its text form.
        Integer i = Integer.valueOf(v.getTag().toString());
        AppUtils.openUrl(activity, bean.recommendDataBeans.get(i).src);
    }
}
