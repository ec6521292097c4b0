/*
 * Shows the settings screen for a one-to-one chat with the contact passed in the "contact" extra.
 * From here the user can blacklist or unblacklist that contact, report them, mute their
 * notifications, open their profile or start a group with them. Network calls run on plain
 * background threads, which send numbered messages to the handler; the handler changes the button
 * text, the chat SDK blacklist and the contact cache on the main thread. The blackType field is
 * shared by the fetch thread, the click logic and the handler. The mute state is kept in a locally
 * cached list of hx_id values.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.GroupPickContactsActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on its own back, add, icon, blacklist and report views, all wired up in
 * initView.
 */
public class SingleChatSettingActivity extends EFragmentActivity implements View.OnClickListener {

	private BaseButton btn_back;
	FriendContactBean friendContactBean = new FriendContactBean();
	/**
	 * Written by the fetch thread and by the handler; onClick reads it to choose between the add
	 * and remove requests.
	 */
	int blackType = 0;// 0 -- 未加入黑名单， 1 -- 已加入黑名单
	private ETNetworkImageView iv_icon;
	private BaseTextView nick_tv;
	private ImageView iv_add;
	BaseButton btn_black;
	private BaseButton btn_jubao;
	private CheckBox remind_cb;
	/**
	 * True when the contact's hx_id is in the cached no-remind list; remind_cb mirrors it.
	 */
	private boolean isBlock = false;
	UserSettings synPreferences;

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * worker threads are handled there and may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// The activity never sends message 2, which the fetch thread posts when it finishes,
			// to any case here, so it is ignored.
			case 1: // blacklist state of the target user loaded
				if (blackType == 0) {
					btn_black.setText(getResources().getString(R.string.addBlack));
				} else {
					btn_black.setText(getResources().getString(R.string.cancelBlack));
				}
				break;
			case 5: // report succeeded
				AppUtils.showToast(getApplicationContext(), String.format(getString(R.string.report_success), friendContactBean.nick_name));
				break;
			case 6: // report failed
				AppUtils.showToast(getApplicationContext(), String.format(getString(R.string.report_fail), friendContactBean.nick_name));
				break;
			// blackType and the local chat blacklist change only after the server returns status
			// "1000". If the local blacklist add throws, a failure toast is shown and the button
			// and cache keep the old state; if the local remove throws, the error is only logged,
			// and the button and cache still take the new state.
			case 7: // blacklist add (arg1 == 0) or remove succeeded
				// arg1 carries the type passed to addBlackAndDelete, so 0 means the add request
				// succeeded.
				if (msg.arg1 == 0) {
					try {
						EMContactManager.getInstance().addUserToBlackList(friendContactBean.hx_id, false);
					} catch (EaseMobException e) {
						e.printStackTrace();
						AppUtils.showToast(getApplicationContext(), String.format(getString(R.string.add_black_fail), friendContactBean.nick_name));
						break;
					}
					blackType = 1;
					btn_black.setText(getResources().getString(R.string.cancelBlack));
					// The cache gets a fresh bean holding the new is_black value rather than the
					// activity's own friendContactBean.
					FriendContactBean bean = new FriendContactBean();
					bean.uid = friendContactBean.uid;
					bean.hx_id = friendContactBean.hx_id;
					bean.nick_name = friendContactBean.nick_name;
					bean.avatar = friendContactBean.avatar;
					bean.is_follow = friendContactBean.is_follow;
					bean.is_black = blackType;
					UserCenterFragment.needRefresh = true;
					ItemListFragment.needRefresh = true;
					ChattingUtil.getInstance().updateOneContactToCache(bean, true);
					AppUtils.showToast(getApplicationContext(), String.format(getString(R.string.add_black_success), friendContactBean.nick_name));
				} else {
					try {
						EMContactManager.getInstance().deleteUserFromBlackList(friendContactBean.hx_id);
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
					blackType = 0;
					btn_black.setText(getResources().getString(R.string.addBlack));
					FriendContactBean bean = new FriendContactBean();
					bean.uid = friendContactBean.uid;
					bean.hx_id = friendContactBean.hx_id;
					bean.nick_name = friendContactBean.nick_name;
					bean.avatar = friendContactBean.avatar;
					bean.is_follow = friendContactBean.is_follow;
					bean.is_black = blackType;
					// On removal, a contact whose is_follow is -1 gets a toast but no refresh
					// flags and no cache update; on add the cache is always updated.
					if (bean.is_follow != -1) {
						UserCenterFragment.needRefresh = true;
						ItemListFragment.needRefresh = true;
						ChattingUtil.getInstance().updateOneContactToCache(bean, false);
					}
					AppUtils.showToast(getApplicationContext(), String.format(getString(R.string.remove_black_success), friendContactBean.nick_name));
				}
				break;
			// Reached when the server status is not "1000" or the reply cannot be parsed as JSON.
			case 8: // blacklist add (arg1 == 0) or remove failed
				if (msg.arg1 == 0) {
					AppUtils.showToast(getApplicationContext(), String.format(getString(R.string.add_black_fail), friendContactBean.nick_name));
				} else {
					AppUtils.showToast(getApplicationContext(), String.format(getString(R.string.remove_black_fail), friendContactBean.nick_name));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting_setting_single);
		synPreferences = UserSettings.getInstance(getApplicationContext());
		// The extra must be parsed before initView, which reads nick_name and avatar from the
		// bean.
		String result = getIntent().getStringExtra("contact");
		friendContactBean.stringToBean(result);
		// initView has to come before the fetch, because the handler's case 1 writes to btn_black.
		initView();
		getTargetUserInfo(getApplicationContext());
		// Runs synchronously on the cache, so isBlock is already correct when the checkbox is set
		// on the next line.
		checkFriendIsNotify(friendContactBean.hx_id);
		remind_cb.setChecked(isBlock);
	}

	/**
	 * 获取当前对象好友的个人信息
	 * 
	 * @param context
	 */
	private void getTargetUserInfo(final Context context) {
		// Off the main thread; only blackType is written here, and the button text follows through
		// message 1.
		new Thread() {
			public void run() {
				try {
					UserApi api = new UserApi(context);
					String resultStr = api.getTargetUserInfo(friendContactBean.uid);
					AppUtils.log("wangwu--->result:" + resultStr);
					if (!TextUtils.isEmpty(resultStr)) {
						JSONObject json = new JSONObject(resultStr);
						// Only status 1000 with a non-empty data object changes blackType; any
						// other reply or an exception leaves it at 0, so the button offers "add".
						if (json.has("status") && json.getInt("status") == 1000) {
							String data = json.has("data") ? json.getString("data") : "";
							if (!TextUtils.isEmpty(data)) {
								JSONObject json_data = new JSONObject(data);
								// optInt gives 0 when is_black is missing, which counts as not
								// blacklisted.
								blackType = json_data.optInt("is_black");
								handler.sendEmptyMessage(1);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// request finished
					handler.sendEmptyMessage(2);
				}
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		btn_back = (BaseButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		iv_icon = (ETNetworkImageView) findViewById(R.id.iv_icon);
		nick_tv = (BaseTextView) findViewById(R.id.nick_tv);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		btn_black = (BaseButton) findViewById(R.id.btn_black);
		btn_jubao = (BaseButton) findViewById(R.id.btn_jubao);
		btn_black.setOnClickListener(this);
		btn_jubao.setOnClickListener(this);
		iv_icon.setDisplayMode(ImageShape.ROUNDED);
		iv_icon.setOnClickListener(this);
		remind_cb = (CheckBox) findViewById(R.id.remind_cb);

		nick_tv.setText(friendContactBean.nick_name);
		iv_icon.setImageUrl(friendContactBean.avatar, R.drawable.person_default_ico);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// Opens the group picker with this contact's hx_id already chosen, sent as a JSON array
		// under "members".
		if (v == iv_add) {
			Intent intent = new Intent(this, GroupPickContactsActivity.class);
			if (friendContactBean != null) {
				List<String> members = new ArrayList<String>();
				members.add(friendContactBean.hx_id);
				intent.putExtra("members", JsonUtils.toJson(members));
			}
			startActivity(intent);
		} else if (v == btn_black) {
			// blackType changes only after a successful server reply, so a second click before
			// then sends the same request again.
			if (blackType == 0) {
				addBlackAndDelete(0);
			} else {
				addBlackAndDelete(1);
			}
		} else if (v == btn_jubao) {
			reportIllegalUser();
		} else if (v == btn_back) {
			finish();
		} else if (v == iv_icon) {
			Intent intent = new Intent(this, PersonalInformationActivity.class);
			intent.putExtra("targetUid", friendContactBean.uid);
			startActivity(intent);
		}
	}

	private void reportIllegalUser() {
		new Thread() {
			public void run() {
				ApiClient api = ApiClient.getInstance(getApplicationContext());
				// LinkedHashMap keeps the parameters in insertion order for the request.
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("app_key", "YOUR_APP_KEY");
				params.put("uid", synPreferences.getUid());
				params.put("auth_token", AppUtils.getAuthToken(getApplicationContext()));
				params.put("illegal_uid", friendContactBean.uid);
				params.put("report_reason", "6");
				String result = api.requestApi(UrlConstants.reportIllegalUserUrl, params);
				// An empty or missing reply sends no message, so the user sees no toast.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status") && json.getString("status").equals("1000")) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(6);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6);
					}
				}
			}
		}.start();
	}

	/**
	 * @param type 0 to add the user to the blacklist, 1 to remove it
	 */
	private void addBlackAndDelete(final int type) {
		new Thread() {
			public void run() {

				ApiClient api = ApiClient.getInstance(getApplicationContext());
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("app_key", "YOUR_APP_KEY");
				params.put("uid", synPreferences.getUid());
				params.put("auth_token", AppUtils.getAuthToken(getApplicationContext()));
				params.put("target_uid", friendContactBean.uid);
				// Starts as "" so that a type other than 0 or 1 sends no request and no message.
				String result = "";
				if (type == 0) {
					result = api.requestApi(UrlConstants.blacklistUrl, params);
				} else if (type == 1) {
					result = api.requestApi(UrlConstants.blacklistDeleteUrl, params);
				}
				if (!TextUtils.isEmpty(result)) {
					// obtainMessage takes a message from the pool already targeted at this
					// handler; every branch sets what and arg1 before sending.
					Message msg = handler.obtainMessage();
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status") && json.getString("status").equals("1000")) {
							msg.what = 7;
							msg.arg1 = type;
							handler.sendMessage(msg);
						} else {
							msg.what = 8;
							msg.arg1 = type;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = 8;
						msg.arg1 = type;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Flips the mute state, saves it to the cache and then tells the chat module through
	 * updateActivities. Code 2 carries no data; code 6 carries the hx_id and "1" or "0" for the
	 * new state.
	 */
	public void setBlock(View v) {
		isBlock = !isBlock;
		remind_cb.setChecked(isBlock);
		setFriendBlock(friendContactBean.hx_id, isBlock);
		ChattingUtil.getInstance().updateActivities(2, null);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("hx_id", friendContactBean.hx_id);
		map.put("isBlock", isBlock ? "1" : "0");
		ChattingUtil.getInstance().updateActivities(6, map);

	}

	/**
	 * Linear scan of the cached no-remind list. An empty hx_id leaves isBlock at its current
	 * value, which is false from the field initializer.
	 */
	private void checkFriendIsNotify(String hx_id) {
		if (!TextUtils.isEmpty(hx_id)) {
			isBlock = false;
			List<String> ids = ChattingUtil.getInstance().readCacheNoRemindFriends();
			if (ids != null) {
				for (String id : ids) {
					if (id.equals(hx_id)) {
						isBlock = true;
					}
				}
			}
		}
	}

	/**
	 * Rewrites the whole no-remind list. If the id is already present on add, it returns early and
	 * nothing is stored. On remove it deletes the first match and stores the list, which is
	 * unchanged if the id was absent.
	 */
	private void setFriendBlock(String hx_id, boolean isBlock) {
		if (!TextUtils.isEmpty(hx_id)) {
			List<String> cacheHxIdS = ChattingUtil.getInstance().readCacheNoRemindFriends();
			// A missing list counts as empty, so the first muted contact still creates and stores
			// a list.
			if (cacheHxIdS == null) {
				cacheHxIdS = new ArrayList<String>();
			}
			if (isBlock) {
				for (String id : cacheHxIdS) {
					if (id.equals(hx_id)) {
						return;
					}
				}
				cacheHxIdS.add(hx_id);
			} else {
				for (String id : cacheHxIdS) {
					if (id.equals(hx_id)) {
						cacheHxIdS.remove(id);
						// Leaving the for-each right after the removal keeps the iterator from
						// failing on the changed list.
						break;
					}
				}
			}
			ChattingUtil.getInstance().storeNoRemindFriends(cacheHxIdS);
		}
	}
}
