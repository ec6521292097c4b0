package cn.ralvitor.ecalendar.tools.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.item.SearchItem;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds users by nickname (or uid) through the server's user search; a result opens the user's
 * page.
 */
public class SearchUserActivity extends EActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText et_search;
	private View ll_nodata;
	private SearchUserAdapter adapter;
	private ArrayList<FriendContactBean> users = new ArrayList<FriendContactBean>();

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				AppUtils.showToast(SearchUserActivity.this, R.string.net_error_des);
				return;
			}
			users = (ArrayList<FriendContactBean>) msg.obj;
			adapter.setData(users);
			adapter.notifyDataSetChanged();
			ll_nodata.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user_activity);
		et_search = (EditText) findViewById(R.id.et_search);
		ll_nodata = findViewById(R.id.ll_nodata);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		ListView lv_search = (ListView) findViewById(R.id.lv_search);
		adapter = new SearchUserAdapter(this);
		adapter.setData(users);
		lv_search.setAdapter(adapter);
		lv_search.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		final String key = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("app_key", "YOUR_APP_KEY");
				params.put("auth_token", AppUtils.getAuthToken(getApplicationContext()));
				params.put("uid", UserSettings.getInstance(getApplicationContext()).getUid());
				params.put("key_words", key);
				SearchItem item = JsonUtils.fromJson(ApiClient.getInstance(getApplicationContext()).requestSignedUrl(UrlConstants.userSearchUrl, params),
						SearchItem.class);
				ArrayList<FriendContactBean> found = null;
				if (item != null && "1000".equals(item.status)) {
					found = item.data == null ? new ArrayList<FriendContactBean>() : new ArrayList<FriendContactBean>(item.data);
				}
				handler.obtainMessage(0, found).sendToTarget();
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(this, PersonalInformationActivity.class).putExtra("targetUid", users.get(position).uid));
	}
}
