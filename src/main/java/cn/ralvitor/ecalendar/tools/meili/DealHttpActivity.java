/*
 * Handles an incoming web link on an empty layout. If its URI starts with the base prefix followed
 * by "login", it opens RegistAndLoginActivity. Any other URI, or none, just finishes.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

// 处理外部http协议（Http协议、第三方共享Http）
public class DealHttpActivity extends EActivity {
    private final String baseUrl="http://www.deeplink.example/_ncall/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_empty);
		Intent receiveIntent=getIntent();
		Uri uri=receiveIntent.getData();
		if(uri!=null){
            String str=uri.toString();
            // This is a prefix match, so any text after "login" still opens the login screen.
            if(str.startsWith(baseUrl+"login")){
                startActivity(new Intent(DealHttpActivity.this, RegistAndLoginActivity.class));
            }
		}
		finish();
	}

}
