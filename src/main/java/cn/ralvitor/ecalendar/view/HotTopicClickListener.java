/*
 * Opens the pager's topic link when threadTypeBean exists and has a non-empty src. Otherwise it
 * starts TopicViewFragment through an Intent on the pager's context.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.TopicViewFragment;

class HotTopicClickListener implements android.view.View.OnClickListener {
    final HotTopicPagerView pager;

    HotTopicClickListener(HotTopicPagerView pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        if (pager.threadTypeBean != null && !TextUtils.isEmpty(pager.threadTypeBean.src)) {
            AppUtils.openUrl(pager.context, pager.threadTypeBean.src);
        } else {
            Intent intent = new Intent(pager.context, TopicViewFragment.class);
            pager.context.startActivity(intent);
        }
    }
}
