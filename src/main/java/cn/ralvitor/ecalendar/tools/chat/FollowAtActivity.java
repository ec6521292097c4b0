/*
 * Lists the users found in one chat conversation's messages, one row per uid, and lets the viewer
 * follow them or open a chat or profile. onCreate reads the isRecommend flag, then init binds the
 * views and resets the unread count. If the conversation has messages, init parses them on a
 * worker thread: either the single user in each message_data, or every entry of its recommend_user
 * array. The result is posted to the handler as code 1. A row's follow button runs
 * addAndDeleteFollow, which calls the server on its own thread, updates the bean and the contact
 * cache, and posts code 5 to redraw or code 6 to report failure. The clean button empties the
 * conversation and the list.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 从艾特进入页面
 *
 */
public class FollowAtActivity extends EFragmentActivity implements OnClickListener{
	 /**
	  * Only the loader thread in init uses this; a uid already present is skipped. A message with
	  * no uid counts as "", so at most one row has an empty uid.
	  */
	 ArrayList<String> UIDS = new ArrayList<String>();//已添加的uid，防止同一用户出现多次
	 /**
	  * Backs the adapter and the row click. Its size changes only on the main thread, through
	  * handler code 1 and the clean button.
	  */
	 public ArrayList<FriendContactBean> friendContactBeans = new ArrayList<FriendContactBean>();//得到list集合
	 private PullToRefreshListView pullRefreshListView;//下拉刷新view
     private ListView list_view;
     MyHipsterAdapter myHipsterAdapter;//适配器
     private BaseButton btn_back;//返回键
     private BaseTextView tv_clean;//清理对应的会话的聊天记录。
     
     private BaseTextView textView_title;//标题textView
     private String toChatUsername = "";
     
     boolean isRecommend = false;
     
     /**
      * Set by the clean button, so a load result that arrives afterwards as code 1 adds nothing
      * and the list stays empty.
      */
     boolean cleared = false;
     
     /**会话信息*/
     EMConversation conversation;
     /**
	 * handler刷新
	 */
    Handler handler = new Handler(){
		// Code 1 appends the loaded beans and creates the adapter the first time. Codes 5 and 6
		// only redraw existing rows, and 6 shows a toast first.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!cleared) {
					friendContactBeans.addAll((ArrayList<FriendContactBean>) msg.obj);
				}
				// The adapter is attached only here, so it stays null until a load result arrives.
				// With an empty conversation the list never gets an adapter.
				if (myHipsterAdapter == null) {
					myHipsterAdapter = new MyHipsterAdapter(FollowAtActivity.this);
					list_view.setAdapter(myHipsterAdapter);
				} else {
					myHipsterAdapter.notifyDataSetChanged();
					
				}
				break;
			case 5:
				if (myHipsterAdapter != null) {
					myHipsterAdapter.notifyDataSetChanged();
				}
				break;
			case 6:
				AppUtils.showToast(FollowAtActivity.this,getString(R.string.chatting_item_follow_fail));
				if (myHipsterAdapter != null) {
					myHipsterAdapter.notifyDataSetChanged();
				}
				break;
			}

		};

	};
	
	/**
	 * 添加/移除关注
	 */
	final void addAndDeleteFollow(final FriendContactBean bean) {
		AppUtils.log("addAndDeleteFollow");
		new Thread() {
			public void run() {
				UserApi userApi = new UserApi(FollowAtActivity.this);
				// A state of 1 or 2 sends true to setUserFollowed; 0 or any other value sends
				// false.
				boolean isFollow = (bean.is_follow == 1 ||bean.is_follow == 2)? true : false;
				String result = userApi.setUserFollowed(bean.uid, isFollow);
				int is_follow = -1;
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject = new JSONObject(result);
						AppUtils.log("result::"+result);
						if (jsonObject.has("status")) {
							// Only status "1000" counts as success; any other status, or a JSON
							// error, posts code 6, as does an empty result or a reply without
							// "status".
							if (jsonObject.getString("status").equals("1000")) {
								ItemListFragment.needRefresh = true;
								AppUtils.log("status::"+jsonObject.getString("status"));
								Message	message = handler.obtainMessage();
								message.what = 5;
								JSONObject dataObj = null;
								// "data" is read as a string and parsed again. Without it, or
								// without is_follow inside it, is_follow stays at -1.
								if(jsonObject.has("data")){
									dataObj = new JSONObject(jsonObject.getString("data"));
								}
								if(dataObj != null && dataObj.has("is_follow")){
									is_follow = dataObj.getInt("is_follow");
								}
								// For a followed user, a copy with is_follow 0 goes to the cache,
								// and the second argument is true only when the old state was 1.
								// For example, state 2 updates the cache with false and the bean
								// becomes 0.
								if(bean.is_follow == 1 || bean.is_follow == 2){
									FriendContactBean newBean = new FriendContactBean();
									newBean.uid = bean.uid;
									newBean.hx_id = bean.hx_id;
									newBean.nick_name = bean.nick_name;
									newBean.avatar = bean.avatar;
									newBean.is_follow = 0;
									if(bean.is_follow == 1){
										ChattingUtil.getInstance().updateOneContactToCache(newBean, true);
									}else{
										ChattingUtil.getInstance().updateOneContactToCache(newBean, false);
									}
									bean.is_follow = 0;
								}else{
									// For a user not followed, the server's is_follow wins;
									// without it the bean becomes 2. For example, a reply
									// {"status":"1000"} alone gives 2. A copy with the new value
									// is then cached.
									if(is_follow!=-1){
										bean.is_follow = is_follow;
									}else{
										bean.is_follow = 2;
									}
									FriendContactBean newBean = new FriendContactBean();
									newBean.uid = bean.uid;
									newBean.hx_id = bean.hx_id;
									newBean.nick_name = bean.nick_name;
									newBean.avatar = bean.avatar;
									newBean.is_follow = bean.is_follow;
									ChattingUtil.getInstance().updateOneContactToCache(newBean, false);
								}
								// The message is sent only after the bean has changed, so the
								// redraw reads the new state.
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(6);
							}
						} else {
							handler.sendEmptyMessage(6);
						}
					} else {
						handler.sendEmptyMessage(6);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(6);
				}
			};
		}.start();

	}

    /**
     * 初始化view
     */
	private void init() {
		btn_back = (BaseButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_clean = (BaseTextView)findViewById(R.id.topBarTextButton);
		tv_clean.setOnClickListener(this);
		
		textView_title = (BaseTextView)findViewById(R.id.title);
		// isRecommend must already be set by onCreate, because it picks both the title and the
		// parse branch below.
		if(isRecommend)
			textView_title.setText(getString(R.string.chatting_item_follow_recommend_title));
		else
			textView_title.setText(getString(R.string.chatting_item_follow_title));

		pullRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		list_view = pullRefreshListView.getRefreshableView();
		list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent i = new Intent(FollowAtActivity.this,PersonalInformationActivity.class);
				// Opens the profile for the tapped row's uid, passed as targetUid.
				i.putExtra("targetUid", friendContactBeans.get(position).uid);
				startActivity(i);
			}
		});
		
		// The "userId" extra names the conversation that is listed here and that the clean button
		// clears.
		toChatUsername = getIntent().getStringExtra("userId");
		//获取此会话的所有消息
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		//清空此会话的未读数
		conversation.resetUnsetMsgCount();
		// The size is captured once, so messages that arrive later are not read. With zero
		// messages no thread starts.
		final int size = conversation.getAllMessages().size();
		if (size>0) {
			new Thread(){
				public void run() {
					super.run();
					Map<String, FriendContactBean> maps = ChattingUtil.getInstance().readCacheContactMap();
					final ArrayList<FriendContactBean> loaded = new ArrayList<FriendContactBean>();
					// Walks from the last index back to 0. When a uid occurs in several messages,
					// its row takes the title and time of the highest-indexed one.
					for (int i = size-1; i >=0; i--) {
						EMMessage message = conversation.getMessage(i);
						String followDesc ="";
						String userId ="";

						// A missing attribute gives "", which fails to parse, so the catch below
						// skips that message.
						String message_data = message.getStringAttribute(
								"message_data", "");
						AppUtils.log("alex--->message_data:"+message_data);
						try {
							JSONObject json;
							JSONArray jsonArray;
							if (!isRecommend) {
								json = new JSONObject(message_data);
								if(json.has("uid")){
									userId = json.getString("uid");
								}
								if (!UIDS.contains(userId)) {
									String	followTitle = message.getStringAttribute("title","");
									FriendContactBean friendInfo = new FriendContactBean();
									UIDS.add(userId);
								
									friendInfo.uid = userId;
									friendInfo.nick_name =(json.has("nick")?json.getString("nick"):"");
									friendInfo.avatar =(json.has("avatar")?json.getString("avatar"):"");
									friendInfo.hx_id = json.has("hx_id")?json.getString("hx_id"):"";
									friendInfo.follow_time = message.getMsgTime();
									friendInfo.follow_title = followTitle;
									//优先使用缓存中的关注状态
									if (maps != null && maps.containsKey(friendInfo.hx_id)) {
										friendInfo.is_follow = maps.get(friendInfo.hx_id).is_follow;
									}else {
										friendInfo.is_follow = json.has("is_follow")?json.getInt("is_follow"):0;
									}
								
									loaded.add(friendInfo);
								}
								
							}else{
								json = new JSONObject(message_data);
								if (json.has("recommend_user")) {
									jsonArray = new JSONArray(
											json.getString("recommend_user"));
									// Each recommended user becomes its own row, with its desc as
									// title and the message time as follow_time.
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject jsonObject = jsonArray.getJSONObject(j);
										if(jsonObject.has("uid")){
											userId = jsonObject.getString("uid");
										}else{
											userId = "";
										}
										if (!UIDS.contains(userId)) {
											FriendContactBean friendInfo = new FriendContactBean();
											UIDS.add(userId);
											
											followDesc =(jsonObject.has("desc")?jsonObject.getString("desc"):"");
											friendInfo.uid = userId;
											friendInfo.nick_name =(jsonObject.has("nick")?jsonObject.getString("nick"):"");
											friendInfo.avatar =(jsonObject.has("avatar")?jsonObject.getString("avatar"):"");
											friendInfo.hx_id = jsonObject.has("hx_id")?jsonObject.getString("hx_id"):"";
											friendInfo.follow_time = message.getMsgTime();
											friendInfo.follow_title = followDesc;
											//优先使用缓存中的关注状态
											if (maps != null&&maps.containsKey(friendInfo.hx_id)) {
												friendInfo.is_follow = maps.get(friendInfo.hx_id).is_follow;
											}else {
												friendInfo.is_follow = jsonObject.has("is_follow")?jsonObject.getInt("is_follow"):0;
											}
											loaded.add(friendInfo);
										}

									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					//数据遍历完成，执行handler
					handler.sendMessage(handler.obtainMessage(1, loaded));
				};
			}.start();
			
				
		}
		
	}
    
	@Override
	public void onClick(View v) {
		
		// Back finishes the screen. Clean clears the SDK conversation, empties the list and calls
		// updateActivities(2, null).
		if (v == btn_back) {
			FollowAtActivity.this.finish();
		}else if(v == tv_clean){
			//清理所有与此用户相关的聊天记录
			EMChatManager.getInstance().clearConversation(toChatUsername);
			// Set before the list is emptied, so a load still pending is dropped when its code 1
			// arrives.
			cleared = true;
			friendContactBeans.clear();
			if (myHipsterAdapter != null) {
				myHipsterAdapter.notifyDataSetChanged();
			}
			ChattingUtil.getInstance().updateActivities(2, null);
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_at_layout);
		// Must come before init, which reads it.
		isRecommend = getIntent().getBooleanExtra("isRecommend", false);
		init();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}
    
	/**
	 * Reads the activity's list live, so any change there appears after notifyDataSetChanged.
	 */
	class MyHipsterAdapter extends CacheOnlyAdapter {

		/**
		 * Reassigned on every getView call; it is valid only within that call.
		 */
		Holder holder;

		final FollowAtActivity activity;

		public MyHipsterAdapter(FollowAtActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.friendContactBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.friendContactBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row inflates the layout and caches its views in a tag; a recycled row reuses
			// the cached views.
			if (convertView == null) {
				holder = new Holder(this);
				convertView = activity.getLayoutInflater().inflate(R.layout.follow_at_item, null);
				holder.iv_logo = (ETNetworkImageView) convertView.findViewById(R.id.iv_logo);
				holder.iv_logo.setDisplayMode(ImageShape.ROUNDED);
				holder.tv_name = (BaseTextView) convertView.findViewById(R.id.tv_name);
				holder.timestamp = (BaseTextView) convertView.findViewById(R.id.timestamp);
				holder.btn_add = (BaseTextView) convertView.findViewById(R.id.btn_add);
				holder.btn_chat = (BaseTextView) convertView.findViewById(R.id.btn_chat);
				holder.follow_title = (BaseTextView) convertView.findViewById(R.id.follow_title);
				holder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final FriendContactBean bean = activity.friendContactBeans.get(position);
			// Every bind hides the spinner, so the redraw after code 5 or 6 clears the one shown
			// by a follow click.
			holder.progressBar1.setVisibility(View.GONE);
			if (bean != null) {
				holder.timestamp.setText(DateUtils.getTimestampString(new Date(
						bean.follow_time)));
				holder.timestamp.setVisibility(View.VISIBLE);
				holder.tv_name.setText(bean.nick_name);
				holder.iv_logo.setImageUrl(bean.avatar, R.drawable.person_default);
				if (!TextUtils.isEmpty(bean.follow_title)) {
					holder.follow_title.setText(bean.follow_title);
				} else {
					holder.follow_title.setText(activity.getResources().getString(R.string.lbs_label));
				}
				// Any positive state shows the followed label with no listener. Zero or a negative
				// state shows an active follow button.
				if (bean.is_follow > 0) {
					holder.btn_add.setTag(holder.progressBar1);
					holder.btn_add.setOnClickListener(null);
					holder.btn_add.setText(activity.getResources().getString(R.string.followed_successful));
					holder.btn_add.setTextColor(activity.getResources().getColor(R.color.primary_green_c1));
				}else{
					holder.btn_add.setText(activity.getResources().getString(R.string.chatting_item_follow_do));
					holder.btn_add.setTextColor(activity.getResources().getColor(R.color.theme_color));
					holder.btn_add.setTag(holder.progressBar1);
					holder.btn_add.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The spinner travels in the button's tag, so the click finds its own
							// row's bar. Setting clickable to false blocks repeat taps until the
							// next bind's setOnClickListener makes the button clickable again.
							ProgressBar progressbar = (ProgressBar) v.getTag();
							if(progressbar != null){
								progressbar.setVisibility(View.VISIBLE);
							}
							
							v.setClickable(false);
							addAndDeleteFollow(bean);
						}
					});
				}
				holder.btn_chat.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 判读网络是否可用，并返回网络类型
						int network_type = AppUtils
								.getUserLevel(activity.getApplicationContext());
						// 网络受限时提示，否则进入聊天
						if (ApplicationManager.debugEnabled && network_type <= 1) {
							AppUtils.showToast(activity.getApplicationContext(),
									R.string.tools_nonwife_prompt);
						} else {
							Intent i=new Intent(
									activity.getApplicationContext(),
									ChatActivity.class);
							i.putExtra("userId",
									bean.hx_id);
							i.putExtra("nick", bean.nick_name);
							activity.startActivity(i);
						}
					}
				});
			}
			
		
			return convertView;
		}

	}
	
	/**
	 * Caches one row's views. The adapter reference is kept but never read.
	 */
	class Holder {
		BaseTextView timestamp;
		ETNetworkImageView iv_logo;
		BaseTextView tv_name;
		BaseTextView follow_title;
		BaseTextView btn_add;
		BaseTextView btn_chat;
		ProgressBar progressBar1;

		/** Parent */
		final MyHipsterAdapter adapter;

		Holder(MyHipsterAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
