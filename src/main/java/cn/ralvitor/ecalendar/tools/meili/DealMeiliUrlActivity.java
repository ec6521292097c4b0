package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;

// 处理美丽协议（第三方分享DeepLink）
public class DealMeiliUrlActivity extends EActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_empty);
		Intent receiveIntent=getIntent();
		Uri uri=receiveIntent.getData();
		if(uri!=null){
			// The whole URI string goes to AppUtils.openUrl, and the activity finishes either
			// way.
			AppUtils.openUrl(this, uri.toString());
		}
		finish();
	}

}
