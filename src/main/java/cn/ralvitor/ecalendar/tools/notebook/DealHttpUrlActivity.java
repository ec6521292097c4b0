/*
 * Passes the launching intent's data URI as a string to AppUtils.openUrl, then finishes at once;
 * an intent without data only finishes.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.net.Uri;
import android.os.Bundle;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class DealHttpUrlActivity extends EActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_image_activity);
		
		Uri uri=getIntent().getData();
		if(uri!=null){
			String url = uri.toString();
			AppUtils.openUrl(this, url);
		}
		finish();
	}
}
