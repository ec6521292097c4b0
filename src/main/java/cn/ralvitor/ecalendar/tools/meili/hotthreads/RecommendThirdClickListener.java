/*
 * Opens the link of the third recommended entry of a bean through AppUtils.openUrl, using the
 * activity captured when the listener was attached.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class RecommendThirdClickListener implements View.OnClickListener {
	
	final RecommendImagesItem item;
	final Activity activity;
	final HotThreadTypeBean hotThreadTypeBean;
	
	RecommendThirdClickListener(RecommendImagesItem recommendImagesItem, Activity activity, HotThreadTypeBean hotThreadTypeBean)
	{
		this.item = recommendImagesItem;
		this.activity = activity;
		this.hotThreadTypeBean = hotThreadTypeBean;
	}

	@Override
	public void onClick(View view)
	{
		// Passes src rather than the img shown in the tile; RecommendImagesItem attaches this
		// listener only when the list has at least three entries.
		AppUtils.openUrl(activity, hotThreadTypeBean.recommendDataBeans.get(2).src);
	}
}
