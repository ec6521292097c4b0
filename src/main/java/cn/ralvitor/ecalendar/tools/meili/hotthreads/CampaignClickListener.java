/*
 * Opens a campaign chosen by the tapped view's tag. The tag is an index into the campaign list
 * given at construction, and AppUtils.openCampaign does the rest with the activity.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CampaignBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class CampaignClickListener implements View.OnClickListener {
    final ArrayList campaigns;
    final Activity activity;
    final CampaignItemView shareDialog;

    CampaignClickListener(CampaignItemView owner, Activity activity, ArrayList campaignBeen) {
        this.shareDialog = owner;
        this.activity = activity;
        this.campaigns = campaignBeen;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer within the list's bounds. A null tag makes intValue throw,
        // and an index past the end throws on get.
        Integer tag = (Integer) view.getTag();
        CampaignBean campaign = (CampaignBean) campaigns.get(tag.intValue());
        AppUtils.openCampaign(activity, campaign);
    }
}
