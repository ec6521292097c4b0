/*
 * Shows a searchable, pull-to-refresh list of chat groups, loaded first from a local cache and
 * then from the server, and opens a group chat when a row is tapped. init wires the views and
 * calls getDataFromCache(true). That result reaches mHandler as MSG_SETVIEWDATA_CACHE, which on
 * the first load chains getDataFromNet(true); the server result arrives as MSG_HANDLE_DATA and is
 * written back to the cache. Both loaders run on a one-off background thread and share the
 * isLoadingData flag, so a load requested while another is running is dropped. onResume reads the
 * static change flags to choose between a cache reload and a network reload.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.tools.chat.SearchUserActivity;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.CharacterParser;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatGroupsActivity extends EFragmentActivity implements View.OnClickListener{
	private final static String TAG="ChatGroupsActivity";
	
	PullToRefreshListView mPullRefreshListView;
	ListView mListView;
	Activity mActivity;
	GroupListAdapter mAdapter;	
	private BaseButton btn_back;
	private BaseTextView iv_new_contact;
	ChattingUtil mChattingUtil;
	EcalendarPrefs mPre;

	LinearLayout ll_nodata, ll_progress;
	
	private BaseEditText mEditTextSearch;
	ImageView mIVClearSearch;
	
	/**
	 * Read and cleared in onResume: mIsGroupListChange asks for a reload, and
	 * mIsGroupListChange_modify, when also set, picks the cache instead of the network.
	 */
	public static boolean mIsGroupListChange=false;
	public static boolean mIsGroupListChange_modify=false;
	/**
	 * The full, unfiltered list; handlers copy results into this same object, and the adapter
	 * holds either it or a filtered subset.
	 */
	ArrayList<ChatGroupListItemBean> mChatGroupListItemBeans=new ArrayList<ChatGroupListItemBean>();
	
	/**
	 * For both codes, arg1 is 0 for an initial load and 1 otherwise.
	 */
	private final static int MSG_SETVIEWDATA_CACHE=4097;
	private final static int MSG_HANDLE_DATA=4098;
	
	/**
	 * isRefresh is set by pull-down, and whichever loader finishes next clears it and ends the
	 * refresh animation. isLoadingData is set on the UI thread and cleared on the worker thread
	 * just before the result message is sent.
	 */
	boolean isRefresh=false;
	boolean isLoadingData=false;
	
	/**
	 * Extras of the launching intent, forwarded to ChatActivity on row taps.
	 */
	Bundle bundle;
	
	/**
	 * An empty query shows the full list object itself; otherwise a group is kept if its name
	 * contains the query or its getSelling form starts with it, e.g. query "ab" keeps a name whose
	 * getSelling result begins with "ab".
	 */
	final void filterData(String query){
		ArrayList<ChatGroupListItemBean> filterDateList = new ArrayList<ChatGroupListItemBean>();
		if(TextUtils.isEmpty(query)){
			filterDateList = mChatGroupListItemBeans;
		}else{
			filterDateList.clear();
			for(ChatGroupListItemBean bean : mChatGroupListItemBeans){
				String name = bean.group_name;
				if(name.contains(query) || CharacterParser.getInstance().getSelling(name).startsWith(query)){
					filterDateList.add(bean);
				}
			}
		}
		// Before the first result arrives there is no adapter, so the filtered list is dropped;
		// each handler refilters once the adapter exists.
		if (mAdapter != null) {
			mAdapter.setData(filterDateList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	Handler mHandler=new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Messages arriving after the screen starts finishing are ignored, so no views are
			// touched.
			if(mActivity.isFinishing()){
				return ;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SETVIEWDATA_CACHE:
				
				ll_progress.setVisibility(View.GONE);
				ArrayList<ChatGroupListItemBean> gpList= (ArrayList<ChatGroupListItemBean>) msg.obj;
				// A null cache result leaves the list, adapter and activity result untouched and
				// also skips the chained network fetch.
				if(gpList!=null){
					// Contents are copied into the existing list rather than replacing it, so an
					// adapter already holding this list stays valid.
					mChatGroupListItemBeans.clear();
					mChatGroupListItemBeans.addAll(gpList);	
					if(mAdapter==null){
						mAdapter=new GroupListAdapter();
						mAdapter.setData(mChatGroupListItemBeans);
						mListView.setAdapter(mAdapter);						
					}else{
						mAdapter.setData(mChatGroupListItemBeans);
						mAdapter.notifyDataSetChanged();						
					}
					// Reapplies the current search text so the shown rows match the box after new
					// data.
					filterData(mEditTextSearch.getText().toString());
					if(msg.arg1==0){ //如果是第一次加载，需要从网络获取数据
						// isLoadingData was cleared before this message was sent, so the guard
						// does not reject this fetch.
						getDataFromNet(true);
					}
					//进行Activity Ok操作，返回群组数量
					Intent data=new Intent();
					// Reports the current group count to the caller under "fans_value". This is
					// refreshed after every cache load and every non-null network result.
					data.putExtra("fans_value", mChatGroupListItemBeans.size());
					setResult(RESULT_OK, data);
					
				}
				break;
				
				
			case MSG_HANDLE_DATA:
				ll_progress.setVisibility(View.GONE);
				ArrayList<ChatGroupListItemBean> chatGroupListItemBeans= (ArrayList<ChatGroupListItemBean>) msg.obj;
				// A null server result leaves the list and views as they are; only an initial
				// fetch also clears the stored cache.
				if(chatGroupListItemBeans==null){
					if(msg.arg1==0){
						mChattingUtil.storeHttpData4ChatGroupList(null);
					}

					break;
				}
				// An initial fetch replaces the list wholesale. A non-empty result is stored, and
				// an empty one empties the list and stores null.
				if(msg.arg1==0){//如果是第一次加载网络数据
					if(chatGroupListItemBeans.size()>0){
						if(mChatGroupListItemBeans!=null){
							mChatGroupListItemBeans.clear();
							mChatGroupListItemBeans.addAll(chatGroupListItemBeans);							
							mChattingUtil.storeHttpData4ChatGroupList(mChatGroupListItemBeans);
						}
												
					}else{
						mChatGroupListItemBeans.clear();
						mChattingUtil.storeHttpData4ChatGroupList(null);
					}
												
				}else{ //需要比较数据
					// A since-time result is handed to changeChatGroupList together with the
					// current list, and the current list is then stored.
					mChattingUtil.changeChatGroupList(mChatGroupListItemBeans, chatGroupListItemBeans); //进行最新数据比较
					if(mChatGroupListItemBeans!=null){
						mChattingUtil.storeHttpData4ChatGroupList(mChatGroupListItemBeans);
					}					
				}
				
				// The empty-state panel follows the full list, not the filtered rows.
				if(mChatGroupListItemBeans!=null && mChatGroupListItemBeans.size()>0){
					ll_nodata.setVisibility(View.GONE);
				}else{
					ll_nodata.setVisibility(View.VISIBLE);
				}
				if(mAdapter==null){
					mAdapter=new GroupListAdapter();
					mAdapter.setData(mChatGroupListItemBeans);
					mListView.setAdapter(mAdapter);						
				}else{
					mAdapter.setData(mChatGroupListItemBeans);
					mAdapter.notifyDataSetChanged();					
				}
				filterData(mEditTextSearch.getText().toString());
				// The group count is reported again after every non-null server result.
				Intent data=new Intent();
				data.putExtra("fans_value", mChatGroupListItemBeans.size());
				setResult(RESULT_OK, data);
				break;
			}
		}
		
	};
		
	
	/**
	 * Must run after onCreate sets mChattingUtil and mPre, because it ends by starting the cache
	 * load that uses them.
	 */
	private void init(){
		ll_nodata=(LinearLayout) findViewById(R.id.ll_nodata);		
		
		btn_back=(BaseButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		iv_new_contact=(BaseTextView) findViewById(R.id.btn_new_contact);
		iv_new_contact.setOnClickListener(this);
		mEditTextSearch = (BaseEditText) findViewById(R.id.edit_query);
		mIVClearSearch = (ImageView) findViewById(R.id.clear_search);
		mEditTextSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Refilters on every keystroke; the clear icon is visible only while there is
				// text.
				filterData(s.toString());
				if(s.length() > 0) {
					mIVClearSearch.setVisibility(View.VISIBLE);
				} else {
					mIVClearSearch.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mIVClearSearch.setOnClickListener(this);
	
		
		ll_progress=(LinearLayout) findViewById(R.id.ll_progress);
		mPullRefreshListView=(PullToRefreshListView) findViewById(R.id.rListView);
		// The adapter and list listeners attach to the inner ListView, not to the pull-to-refresh
		// wrapper.
		mListView=mPullRefreshListView.getRefreshableView();

    	
    	mPullRefreshListView.setOnRefreshListener(new PullRefreshListener() { //绑定监听器
			
			@Override
			public void onRefreshByPullUp() {
			}			

			@Override
			public void onRefreshByPullDown() {
				// If another load is running, getDataFromNet returns at once and isRefresh stays
				// true until the next finished load ends the animation.
				isRefresh=true;
				getDataFromNet(false);		
				
			}
		});
    	
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter's cache-only flag is on during a fling and off when idle or
				// touch-scrolling; switching it off redraws rows.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//当不滚动时  
                    if (mAdapter != null) {
                    	mAdapter.setIsLoadOnlyFromCache(false);
                    	mAdapter.notifyDataSetChanged();
                    }
               }else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
            	   if (mAdapter != null) {
            		   mAdapter.setIsLoadOnlyFromCache(true);
            	   }
               }else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
            	   if (mAdapter != null) {
            		   mAdapter.setIsLoadOnlyFromCache(false);
                   	   mAdapter.notifyDataSetChanged();
            	   }
               } 
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				int network = AppUtils.getUserLevel(getApplicationContext());
				// In debug builds a user level of 1 or lower gets a toast and the chat is not
				// opened.
				if(ApplicationManager.debugEnabled && network <= 1) {
					AppUtils.showToast(getApplicationContext(), R.string.good_luck);
					return;
				}
				
				Intent intent=new Intent(mActivity, ChatActivity.class);
				if(bundle!=null){
					// Launching extras go in first, so the chatType, userId and nick put after
					// them take precedence.
					intent.putExtras(bundle);
				}
				ChatGroupListItemBean groupListItem=(ChatGroupListItemBean) parent.getItemAtPosition(position);
				intent.putExtra("chatType", 2);	
				
				// A null row still starts ChatActivity, just without userId and nick.
				if(groupListItem!=null){
					intent.putExtra("userId", groupListItem.group_id);
					intent.putExtra("nick", groupListItem.group_name);
					AppUtils.log("e",TAG,"发送-->userId:"+groupListItem.group_id+" nick:"+groupListItem.group_name);					
				}
				
				startActivityForResult(intent, 0);
			}
		});
    	
		getDataFromCache(true);		
		
	}
	
	//异步加载缓存的群组列表至内存
	public void getDataFromCache(final boolean isInit){
		// Dropped silently while another load is running; the caller gets no signal.
		if(isLoadingData){
			return;
		}
		isLoadingData=true;
		
    	// A new single-thread executor per call; shutdown after submitting lets the task finish
    	// and the thread end.
    	ExecutorService sp=Executors.newSingleThreadExecutor();
    	sp.execute(new Runnable() {
			
			@Override
			public void run() {
				
				ArrayList<ChatGroupListItemBean> chatGroupListItemBeans= mChattingUtil.readCacheChatGroupList();
				if(isRefresh){
					isRefresh=false;
					// The refresh view must be updated on the UI thread, so completion is posted
					// through mHandler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();   //下拉刷新完全
						}
					});
				}
				isLoadingData=false;
				// isInit maps to arg1 0, which makes the handler chain a network fetch.
				mHandler.obtainMessage(MSG_SETVIEWDATA_CACHE, isInit?0:1, 0, chatGroupListItemBeans).sendToTarget();
				
			}
		});    
    	sp.shutdown();
	}
	
	//异步从网络加载群组列表
	public void getDataFromNet(final boolean isFirst){
		if(isLoadingData){
			return;
		}
		isLoadingData=true;
		
    	ExecutorService sp=Executors.newSingleThreadExecutor();
    	sp.execute(new Runnable() {
			
			@Override
			public void run() {
				
				ArrayList<ChatGroupListItemBean> chatGroupListItemBeans;							
				// An initial fetch passes an empty since-time; later fetches pass the last
				// group-list time kept in preferences.
				String sinceTime="";
				if(!isFirst){
					sinceTime=mPre.getLastGroupListTime();
				}				
				chatGroupListItemBeans=mChattingUtil.getChatGroupListFromServer(sinceTime);  //从服务器端获取数据
		
				
				if(isRefresh){
					isRefresh=false;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();   //下拉刷新完全
						}
					});
				}
				isLoadingData=false;
				// isFirst maps to arg1 0, which makes the handler replace the list instead of
				// calling changeChatGroupList.
				mHandler.obtainMessage(MSG_HANDLE_DATA, isFirst?0:1, 0, chatGroupListItemBeans).sendToTarget();
				
			}
		});
    	sp.shutdown();
    
    	
	}

	
	@Override
	public void onClick(View v) {
		if(v==btn_back){
			mActivity.finish();
		}else if(v==this.mIVClearSearch){
			// Setting empty text fires onTextChanged, which restores the full list and hides the
			// clear icon.
			mEditTextSearch.setText("");
		}else if(v==iv_new_contact){
			Intent intent=new Intent(mActivity,SearchUserActivity.class);
			startActivity(intent);
        	
        }


	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_groups_activity);
		mActivity = this;
		// Clearing the flag here stops a change flagged before this screen opened from reloading
		// on the first onResume.
		ChatGroupsActivity.mIsGroupListChange=false;
		this.bundle =getIntent().getExtras();
		mChattingUtil=ChattingUtil.getInstance();
		mPre = EcalendarPrefs.create(this.getApplicationContext());

		init();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		AppUtils.log("e", TAG, "onResume()->mIsGroupListChange:"+ChatGroupsActivity.mIsGroupListChange); 
		// Both flags are cleared even if the requested load was dropped by the isLoadingData
		// guard.
		if(ChatGroupsActivity.mIsGroupListChange){
			if(ChatGroupsActivity.mIsGroupListChange_modify){
	    		getDataFromCache(false);  //仅有修改，从缓存重新加载
				ChatGroupsActivity.mIsGroupListChange_modify=false;				
			}else{
				getDataFromNet(false); //群组内容有变化，重新从网络加载
			}	
			ChatGroupsActivity.mIsGroupListChange=false;
    	}
	}

	@Override
	public void refresh(int type, Object data, boolean flag) {
		super.refresh(type, data, flag);
		switch (type) {
		case 7:
		case 8:
		case 9:
		case 10:
			// Types 7 to 10 run an initial-style fetch, which replaces the whole list and the
			// stored cache.
			getDataFromNet(true);
			break;
		default:
			break;
		}
	}
		
	
	/**
	 * setData must be called before the list view queries the adapter, because getCount and
	 * getItem use the list directly.
	 */
	class GroupListAdapter extends CacheOnlyAdapter {
		
		Holder holder;
		private ArrayList<ChatGroupListItemBean> chatGroupListItemBeans;
		private int icon_round=0;

		
		public GroupListAdapter() {
			super();
			this.icon_round=AppUtils.dipToPx(mActivity, 50.0F);
			
		}

		
		@Override
		public int getCount() {
			return this.chatGroupListItemBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return this.chatGroupListItemBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids change when the list is filtered or
			// reloaded.
			return position;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// New rows are inflated once and keep their child views in a Holder tag; recycled rows
			// reuse them.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.chatgroups_list_item, null);
				holder=new Holder();
				holder.iv_logo=(ETNetworkImageView) convertView.findViewById(R.id.iv_logo);
				holder.tv_name=(BaseTextView) convertView.findViewById(R.id.tv_name);
				holder.iv_logo.setDisplayMode(ImageShape.ROUNDED);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			ChatGroupListItemBean chatGroupListItemBean=this.chatGroupListItemBeans.get(position);
			if(chatGroupListItemBean!=null){
				
				holder.tv_name.setText(chatGroupListItemBean.group_name);
				// Groups without an image path show the default group icon; otherwise the URL is
				// loaded with that icon also passed.
				if(TextUtils.isEmpty(chatGroupListItemBean.img_path)){
					holder.iv_logo.setImageResource(R.drawable.ic_chat_group);
				}else{
					holder.iv_logo.setImageUrl(chatGroupListItemBean.img_path, R.drawable.ic_chat_group);
				}

								
			}

			
			return convertView;
		}



		class Holder{
			ETNetworkImageView iv_logo;
			BaseTextView tv_name;
		}
		
		/**
		 * Keeps the given list by reference, so later changes show once notifyDataSetChanged is
		 * called.
		 */
		public void setData(ArrayList<ChatGroupListItemBean> chatGroupListItemBeans){
			
			this.chatGroupListItemBeans=chatGroupListItemBeans;
		}

		
	}

}
