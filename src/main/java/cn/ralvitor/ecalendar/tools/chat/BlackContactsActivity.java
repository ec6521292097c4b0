/*
 * Shows the signed-in user's blacklisted contacts in a paged pull-to-refresh list and lets each
 * one be removed. getData fetches one page on a worker thread through FriendContactsFetcher,
 * stores the page count in totalPage and posts the result to handler. On the main thread, handler
 * merges the page into listBean, toggles the loading footer and the empty view, and creates or
 * refreshes the adapter. Scrolling to the end loads the next page, and pulling down reloads page
 * 1; isLoadingData keeps two fetches from overlapping. A row's button calls addBlackAndDelete,
 * whose success message drops the row, unblocks the contact in the EaseMob contact manager and
 * updates the cached contact.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.FriendContactsListBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.FriendContactsFetcher;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackContactsActivity extends EFragmentActivity implements OnClickListener{
	ListView list_view;
	private EcalendarPrefs pre;
	/**
	 * getView compares this against each row's uid to hide the remove button on the user's own
	 * row; while it is empty, no row matches.
	 */
	String UID ="";
	private BaseButton btn_back;
	private BaseTextView tv_title;
	private BaseTextView iv_new_contact;
	/**
	 * The adapter reads rows straight from friendContactBeans, so every change to this list must
	 * be followed by notifyDataSetChanged on the main thread.
	 */
	FriendContactsListBean listBean = new FriendContactsListBean();
	boolean isRefresh = false;
	/**
	 * The page last requested: onRefreshByPullDown resets it to 1 and the scroll listener raises
	 * it by one for each further page.
	 */
	int nowPage = 1;
	/**
	 * Set by onScroll to one past the last visible position, footer included, and compared with
	 * the row count to detect that the list bottom is on screen.
	 */
	int lastViewRom = 0;
	boolean isLoadingFootView = false;
	boolean isLoadingData = false;
	View footView = null;
	/**
	 * Written on the fetch thread from bean.total before the success message is posted; 0 until
	 * the first page arrives, so no paging happens before that.
	 */
	int totalPage = 0;
	private LinearLayout ll_nodata,ll_root;
	private BaseTextView tv_nodata;
	LinearLayout ll_progress;
	PullToRefreshListView pullRefreshListView;
	private ImageView  iv_anim_loading_new;
	private AnimationDrawable loadingAnim;
	private View view;
  	UserSettings mSyn ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist_layout);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		UID = UserSettings.getInstance(this).getUid();
		pre = EcalendarPrefs.create(getApplicationContext());
		mSyn =UserSettings.getInstance(getApplicationContext());
		Init();
	}

	private void Init() {
		tv_title = (BaseTextView) findViewById(R.id.tv_title);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_nodata = (BaseTextView) findViewById(R.id.tv_nodata);
		tv_title.setText(getString(R.string.contactsBlackList));
		tv_nodata.setText(getString(R.string.no_blacklist_contact));
		btn_back = (BaseButton) findViewById(R.id.btn_title_menu_back);
		btn_back.setOnClickListener(this);
		iv_new_contact = (BaseTextView) findViewById(R.id.iv_new_contact);
		iv_new_contact.setOnClickListener(this);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
		list_view = pullRefreshListView.getRefreshableView();
		// Pull-up does nothing; paging is driven by the scroll listener instead.
		pullRefreshListView.setOnRefreshListener(new PullRefreshListener() {
			@Override
			public void onRefreshByPullUp() {
			}
			@Override
			public void onRefreshByPullDown() {
				// Resetting to page 1 makes the handler clear the old rows instead of appending to
				// them.
				nowPage = 1;
				// Tells getData's finally block to close the pull-down header once the request
				// ends.
				isRefresh = true;
				getData(nowPage,true);
			}
		});
		list_view.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with totalPage 3, nowPage 1, 20 rows shown and lastViewRom 21 (rows 12
				// to 20 plus the footer), no fetch running, the next scroll state change requests
				// page 2.
				if (totalPage > nowPage && lastViewRom >= listBean.friendContactBeans.size()&&!isLoadingData) {
					nowPage += 1;
					getData(nowPage,true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastViewRom = firstVisibleItem + visibleItemCount;
			}
		});
		// The footer is inflated once and its animation started once; the handler later adds or
		// removes this same view.
		footView  = getLayoutInflater().inflate(R.layout.refreash_footer_layout, null);
		iv_anim_loading_new = (ImageView) footView.findViewById(R.id.iv_anim_loading_new);
		loadingAnim = (AnimationDrawable) iv_anim_loading_new.getDrawable();
		loadingAnim.start();
		list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(BlackContactsActivity.this,PersonalInformationActivity.class);
				// position indexes friendContactBeans directly.
				intent.putExtra("targetUid", listBean.friendContactBeans.get(position).uid);
				startActivity(intent);
			}
			
		});
		// The first load passes true, so message 3 is not sent and the progress layout keeps its
		// layout state.
		getData(nowPage,true);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	 		// 接收消息处理消息
		    Handler handler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            // Codes posted from worker threads: 1 carries a fetched page, 3 shows
		            // progress, 4 hides it after a failed fetch, 7 carries a removed contact, 8
		            // reports a failed removal.
		            switch (msg.what) {
					case 1://成功
						ll_progress.setVisibility(View.GONE);
						// The loading footer is shown only while totalPage is above nowPage, and
						// is not selectable, so a tap on it is no row click. isLoadingFootView keeps
						// it from being added twice or removed when it is absent.
						if (totalPage > nowPage && list_view.getFooterViewsCount() < 1&&!isLoadingFootView) {
							list_view.addFooterView(footView, null, false);
							isLoadingFootView = true;
						} else if (totalPage <= nowPage && list_view.getFooterViewsCount() > 0&&isLoadingFootView) {
							isLoadingFootView = false;
							list_view.removeFooterView(footView);
						}
						// A null page leaves the list and the empty view unchanged.
						FriendContactsListBean bean = (FriendContactsListBean) msg.obj;
						if(bean!=null){
							// Page 1 replaces the list; later pages are appended after the rows
							// already loaded.
							if(nowPage<=1){
								listBean.friendContactBeans.clear();
							}
							listBean.friendContactBeans.addAll(bean.friendContactBeans);
							// The empty view follows the merged list, so it shows only when no
							// page so far brought any contact.
							if(listBean.friendContactBeans==null||listBean.friendContactBeans.size()==0){
								ll_nodata.setVisibility(View.VISIBLE);
							}else{
								ll_nodata.setVisibility(View.GONE);
							}
							// The adapter is created on the first successful page; after that only
							// a refresh is needed.
							if(myHipsterAdapter==null){
								myHipsterAdapter = new MyHipsterAdapter(BlackContactsActivity.this);
								list_view.setAdapter(myHipsterAdapter);
							}else{
								myHipsterAdapter.notifyDataSetChanged();
							}
						}
						break;
					case 3://加载数据
						ll_progress.setVisibility(View.VISIBLE);
						break;
					case 4://加载数据失败
						ll_progress.setVisibility(View.GONE);
						break;
					case 5:
						AppUtils.log("handle");
						if(myHipsterAdapter!=null){
							myHipsterAdapter.notifyDataSetChanged();
						}
						break;
					case 6:	
						AppUtils.showToast(BlackContactsActivity.this, getString(R.string.networks));
						break;
					case 7://移出黑名单成功
						// msg.obj is the same object the row was built from, so remove finds it in
						// the list.
						FriendContactBean contactBean = (FriendContactBean) msg.obj;
						listBean.friendContactBeans.remove(contactBean);
						myHipsterAdapter.notifyDataSetChanged();
						try {
							// A failure here is only logged; the row is already gone locally and
							// the server call has already succeeded.
							EMContactManager.getInstance().deleteUserFromBlackList(contactBean.hx_id);
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						// The cache gets a copy marked is_black 0, leaving the removed bean itself
						// untouched.
						FriendContactBean friendContactBean = new FriendContactBean();
						friendContactBean.uid = contactBean.uid;
						friendContactBean.hx_id = contactBean.hx_id;
						friendContactBean.nick_name   = contactBean.nick_name;
						friendContactBean.avatar   = contactBean.avatar;
						friendContactBean.is_follow = contactBean.is_follow;
						friendContactBean.is_black = 0;
						// A contact whose is_follow is -1 skips the home and list reload flags and
						// the cache update.
						if(friendContactBean.is_follow!=-1){
							UserCenterFragment.needReloadHome = true;
							ItemListFragment.needRefresh = true;
							ChattingUtil.getInstance().updateOneContactToCache(friendContactBean, false);
						}
						AppUtils.showToast(getApplicationContext(), getString(R.string.people_delete));
						break;
					case 8:	
						AppUtils.showToast(getApplicationContext(), getString(R.string.networks));
						break;
					default:
						break;
					}
		        }
		    };
		    
		    MyHipsterAdapter myHipsterAdapter ;
	/**
	 * Reads activity.listBean live on every call, so it stores no rows of its own.
	 */
	class MyHipsterAdapter extends CacheOnlyAdapter{
		final BlackContactsActivity activity;

		public MyHipsterAdapter(BlackContactsActivity activity){
			super();
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.listBean.friendContactBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.listBean.friendContactBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, since rows carry no stable key here.
			return position;
		}
		
		/**
		 * One holder field is shared and reassigned on every getView call; it only carries views
		 * within a single call.
		 */
		Holder holder;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New views are inflated and tagged with their holder; recycled views reuse the tagged
			// holder instead of looking up children again.
			if(convertView==null){
				holder  = new Holder();
				convertView  = activity.getLayoutInflater().inflate(R.layout.item_listview_listitems_layout, null);
				holder.iv_logo = (ETNetworkImageView) convertView.findViewById(R.id.iv_user_icon);
				holder.tv_add = (BaseTextView) convertView.findViewById(R.id.tv_jiahao);
				holder.tv_name  = (BaseTextView) convertView.findViewById(R.id.tv_user_name);
				holder.layout_num  = (LinearLayout) convertView.findViewById(R.id.ll_info_num);
				holder.tv_like_num  = (BaseTextView) convertView.findViewById(R.id.tv_like_num);
				holder.tv_thread_num  = (BaseTextView) convertView.findViewById(R.id.tv_thread_num);
	    		holder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
	    		holder.re_sister = (RelativeLayout) convertView.findViewById(R.id.re_sister);
	    		holder.tv_guanzhu = (BaseTextView) convertView.findViewById(R.id.tv_guanzhu);
	    		holder.iv_logo.setDisplayMode(ImageShape.ROUNDED);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			final FriendContactBean bean = (FriendContactBean) getItem(position);
    		// A recycled view may still show the spinner or be unclickable from an earlier
    		// removal, so both are reset for every row.
    		holder.progressBar1.setVisibility(View.GONE);
    		holder.re_sister.setClickable(true);
			if(bean!=null){
				holder.tv_name.setText(bean.nick_name);
				holder.layout_num.setVisibility(View.GONE);
				// The own-row case hides the button, and the else branch must show it again
				// because the view may be recycled from that row.
				if(!TextUtils.isEmpty(UID)&&UID.equals(bean.uid)){
					holder.re_sister.setVisibility(View.GONE);
				}
				else{
					holder.tv_guanzhu.setVisibility(View.VISIBLE);
					holder.tv_guanzhu.setText(getString(R.string.seePerson));
					holder.re_sister.setVisibility(View.VISIBLE);
					holder.tv_guanzhu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				holder.iv_logo.setImageUrl(bean.avatar, R.drawable.male);
				// The tag hands the click handler this row's own progress bar.
				holder.re_sister.setTag(holder.progressBar1);
				holder.re_sister.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ProgressBar pro = (ProgressBar) v.getTag();
						if(pro!=null)
	    					pro.setVisibility(View.VISIBLE);
						// Disabling the button blocks repeat requests; it becomes clickable again
						// only when getView rebinds the row.
						v.setClickable(false);
						// Type 1 selects the blacklist delete endpoint.
						addBlackAndDelete(bean,1);
					}
				});
			}
			return convertView;
		}
		
	    class Holder{
			ETNetworkImageView iv_logo ;
			BaseTextView tv_name ;
			LinearLayout layout_num ;
			BaseTextView tv_like_num ;
			BaseTextView tv_thread_num ;
			@SuppressWarnings("unused")
			BaseTextView tv_add;
			ProgressBar progressBar1;
			RelativeLayout re_sister;
			BaseTextView tv_guanzhu;
		}
	}
	
	/**
	 * Type 0 calls the blacklist add endpoint and type 1 the delete endpoint; any other type sends
	 * nothing. An empty response posts no message at all, status "1000" posts 7 with the bean, and
	 * any other status or unparsable JSON posts 8.
	 */
	final void addBlackAndDelete(final FriendContactBean bean,final int type){
		new Thread(){
			public void run() {
				ApiClient apiClient = ApiClient.getInstance(getApplicationContext());
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("app_key","YOUR_APP_KEY");
				params.put("uid", mSyn.getUid());
				params.put("auth_token", AppUtils.getAuthToken(getApplicationContext()));
				params.put("target_uid", bean.uid);
				String responseString="";
				if(type==0){
					responseString = apiClient.requestApi(UrlConstants.blacklistUrl, params);
				}else if(type==1){
					responseString = apiClient.requestApi(UrlConstants.blacklistDeleteUrl, params);
				}
				if(!TextUtils.isEmpty(responseString)){
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						if(jsonObject.has("status")&&jsonObject.getString("status").equals("1000")){
							Message msg = handler.obtainMessage();
							msg.what = 7;//成功
							msg.obj = bean;
							handler.sendMessage(msg);
						}else
							handler.sendEmptyMessage(8);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(8);
					}
				}
			};
		}.start();
	}
	
	/**
	 * isLoadingData is checked and set on the calling thread and cleared by the worker, so a
	 * second call made during a fetch returns at once. Passing false also posts message 3 to show
	 * the progress layout.
	 */
	public void getData(final int page,final boolean isPullUpRefresh){
		if(isLoadingData)
			return;
		isLoadingData = true;
		new Thread(){
			public void run() {
				AppUtils.log("getData");
				if(!isPullUpRefresh){
					handler.sendEmptyMessage(3);
				}
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("uid", UserSettings.getInstance(BlackContactsActivity.this).getUid());
				params.put("auth_token", AppUtils.getAuthToken(getApplicationContext()));
				params.put("page", page+"");
				params.put("app_key", "YOUR_APP_KEY");
				params.put("local_svc_version", AppUtils.getVersionCode(getApplicationContext())+"");
				FriendContactsFetcher friendContactsFetcher = new FriendContactsFetcher(BlackContactsActivity.this);
				try {
					FriendContactsListBean bean = friendContactsFetcher.fetchFriendContacts(params,3);
					if(bean.status.equals("1000")){
						Message msg = handler.obtainMessage();
						msg.what = 1;//成功
						// totalPage is set before the message is sent, so the handler's footer
						// check already sees the new count.
						totalPage  = bean.total;
						msg.obj = bean;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(4);
				}finally{
					// onRefreshComplete is posted to the handler so the list view is touched only
					// on the main thread.
					if(isRefresh){
						handler.post(new Runnable() {
							public void run() {
								pullRefreshListView.onRefreshComplete();
							}
						});
						isRefresh = false;
					}
					// Cleared in finally so that a failed or thrown fetch still lets scrolling or
					// pull-down start a new one.
					isLoadingData = false;
			    }
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen; the other title button opens user search.
		if(v==btn_back){
			finish();
		}else if(v == iv_new_contact){
			startActivity(new Intent(this,SearchUserActivity.class));
		}
		
	}
}
