/*
 * Shows the user's friend list with a search box and lets them tick contacts, then opens a
 * one-to-one chat for a single pick or asks ChattingUtil to create a group for several. Contacts
 * are loaded on a background thread, from the cache first and the server second, and every result
 * is posted to mHandler, which refills the list on the main thread. The search box, list clicks
 * and the OK button all share mFriendContactBeans and each bean's mIsSelect flag. The list has a
 * header row, so list positions are one higher than data indexes.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.FriendContactsListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.adapter.ChatListAdapter;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.item.CreateGroupItem;
import cn.ralvitor.ecalendar.tools.chat.util.CharacterParser;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMContactManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChoiceGroupActivity extends EFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ChoiceGroupActivity";
	/**
	 * Request code for the chat screen opened after group creation; a RESULT_OK reply with this
	 * code reloads the contacts.
	 */
	private static final int	REQUEST_CODE_CREATE_GROUP			= 256;
	private final static int	MSG_SETVIEWDATA						= 0;
	private final static int	MSG_LOADING					 		= 1;
	private final static int	MSG_LOADING_CACEL 					= 2;
	
	private ProgressDialog		mProgressDialog;
	
	ListView	mListView;
	BaseTextView mPeopleCount;
	ChatListAdapter	mAdapter;
	// 用来存储联系人数据的
	ArrayList<FriendContactBean> mFriendContactBeans;
	private BaseEditText mEditTextSearch;
	ImageView mIVClearSearch;
	public BaseTextView	mBtnOk;
	Activity			mCtx;
	private Bundle bundle;
	private String forward_msg_id;
	/**
	 * Static, so it is shared by every instance; onResume only clears it.
	 */
	public static boolean mIsNeedRefreshGroupCount;
	/**
	 * True while the search box has text; it decides whether onItemClick reads the filtered
	 * adapter items or the full list.
	 */
	public boolean		mIsSearching;
	
	
	// 根据输入内容过滤联系人
	final void filterData(String input) {
		ArrayList<FriendContactBean> mFilterContactList;
		// An empty query hands the adapter the full list itself, not a copy.
		if (TextUtils.isEmpty(input)) {
			mFilterContactList = mFriendContactBeans;
		} else {
			// The filtered list holds the same bean objects as mFriendContactBeans, so a flag
			// toggled on a filtered item is still found by checkUserIsSelect.
			mFilterContactList = new ArrayList<FriendContactBean>();
			for (FriendContactBean friendContactBean : mFriendContactBeans) {
				// 联系人姓名包含输入内容，或姓名的拼音以输入内容开头，就记录下来
				String name = friendContactBean.nick_name;
				CharacterParser mCharacterParser = CharacterParser.getInstance();
				if (name.contains(input) || mCharacterParser.getSelling(name).startsWith(input)) {
					mFilterContactList.add(friendContactBean);
				}
			}
		}
		if(mAdapter!=null){
			mAdapter.updateListView(mFilterContactList);
		}
	}
	
	/**
	 * Runs on the thread that builds the activity, so posts from worker threads update the views
	 * on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Messages that arrive after the activity has started finishing are dropped.
			if (!mCtx.isFinishing()) {
				ArrayList<FriendContactBean> data;
				switch (msg.what) {
					case MSG_SETVIEWDATA:
						AppUtils.log("e",TAG,"MSG_GET_DATA_SUCCESS");
						data = (ArrayList<FriendContactBean>) msg.obj;
						// The list is refilled in place because the adapter keeps a reference to
						// this same list.
						mFriendContactBeans.clear();
						if (data != null) {
							mFriendContactBeans.addAll(data);
						}
						if(mFriendContactBeans.size()<1){
							mPeopleCount.setVisibility(View.GONE);
						} else{
							mPeopleCount.setText(getString(R.string.friends)+" "+mFriendContactBeans.size());
							mPeopleCount.setVisibility(View.VISIBLE);
							// arg1 is 1 only when initData got the data from the server, so only
							// server results are written back to the cache.
							if (msg.arg1 == 1) {
								ChattingUtil.getInstance().storeHttpData4List(mFriendContactBeans);
							}
						}

						if (mAdapter == null) {
							mAdapter = new ChatListAdapter(mCtx, mFriendContactBeans);
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
						break;
					case MSG_LOADING:
						setProgressDialogShow((String) msg.obj);
						break;
					case MSG_LOADING_CACEL:
						setProgressDialogHide();
						break;
					default:
						break;
					// 创建群组成功
					case 4097:
						setProgressDialogHide();
						ChatGroupListItemBean item = (ChatGroupListItemBean) msg.obj;
						if(item != null){
							ChattingUtil.getInstance().updateOneChatGroupListToCache(item, false);
							finish();
							toChatActivity(true, item.group_id,true,item.group_name);
						}
						break;
					// 创建群组失败
					case 4098:
						setProgressDialogHide();
						CreateGroupItem createResult = (CreateGroupItem) msg.obj;
						// Status "3101" shows the create error plus the too-many-groups text,
						// "3001" shows the group-full text, and anything else, including a null
						// result, shows the plain create error.
						if(createResult != null && !TextUtils.isEmpty(createResult.status) && createResult.status.equals("3101")){
							AppUtils.showToast(mCtx, getString(R.string.create_error)+getString(R.string.you_have_too_group));
						}else if(createResult != null && !TextUtils.isEmpty(createResult.status) && createResult.status.equals("3001")){
							AppUtils.showToast(mCtx, getString(R.string.group_is_full));
						}else{
							AppUtils.showToast(mCtx, R.string.create_error);
						}
						break;
				}
				super.handleMessage(msg);
			}
		}
	};

	private void initData() {
		// The executor runs one task; shutdown right after submitting lets that task finish and
		// then frees the thread.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final List<FriendContactBean> contactBeans = ChattingUtil.getInstance().readCacheContactList();
				if (contactBeans != null && contactBeans.size() > 0) {
					mHandler.obtainMessage(MSG_SETVIEWDATA, contactBeans).sendToTarget();
				} else {
					// 如果为空就去http取數據
					FriendContactsListBean data = ChattingUtil.getInstance().getContactListFromServer("");
					if (data != null && data.status.equals("1000")) {
						final List<FriendContactBean> beans = data.friendContactBeans;
						mHandler.obtainMessage(MSG_SETVIEWDATA, 1, 0,beans).sendToTarget();
					}
				}
			}
		});
		executor.shutdown();
	}
	
	private void initView() {
		
		// The header row is list position 0, which is why clicks and context menus subtract or
		// skip one position.
		View mLVHeaderView = LayoutInflater.from(mCtx).inflate(R.layout.chat_lv_header, null);
		mLVHeaderView.findViewById(R.id.ll_chat).setOnClickListener(this);
		mPeopleCount = (BaseTextView) mLVHeaderView.findViewById(R.id.tv_people_count);
		mEditTextSearch = (BaseEditText) findViewById(R.id.et_search_key);
		mIVClearSearch  = (ImageView) findViewById(R.id.iv_clear_search);
		mEditTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// 监听文字变化以后，过滤数据，首先传入的参数是输入框中文字
				filterData(s.toString());
				if(s.length() > 0){
					mIsSearching = true;
					mIVClearSearch.setVisibility(View.VISIBLE);
				}else{
					mIsSearching = false;
					mIVClearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mIVClearSearch.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(this);
		mBtnOk = (BaseTextView) findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(this);
		mBtnOk.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.lv_chat_list);
		mListView.addHeaderView(mLVHeaderView);
		
		// The adapter is bound to the still-empty list before initData runs, so the first
		// MSG_SETVIEWDATA takes the notifyDataSetChanged path.
		mAdapter = new ChatListAdapter(mCtx, mFriendContactBeans);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While flinging, the adapter is told to use only cached content; idle or a finger
				// scroll turns that off and redraws the rows.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (mAdapter != null) {
						mAdapter.setIsLoadOnlyFromCache(false);
						mAdapter.notifyDataSetChanged();
					}
				} else if (scrollState == SCROLL_STATE_FLING) {
					if (mAdapter != null) {
						mAdapter.setIsLoadOnlyFromCache(true);
					}
				} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					if (mAdapter != null) {
						mAdapter.setIsLoadOnlyFromCache(false);
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	final void setProgressDialogHide() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * The dialog is created once and reused, so later calls only change its message.
	 */
	final void setProgressDialogShow(final String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mCtx);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	
	
	
	final void toChatActivity(final boolean isGroup, final String userId,
							  final boolean isNeedResult,final String nick_name) {
		// chatType 2 marks a group chat and 1 a single chat.
		AppUtils.log("e",TAG, "toChatActivity->isGroup:" + isGroup + " hx_id:" + userId + " nick:" + nick_name);
		Intent intent = new Intent();
		intent.setClass(mCtx, ChatActivity.class);
		if (isGroup) {
			intent.putExtra("chatType", 2);
		} else {
			intent.putExtra("chatType", 1);
		}
		intent.putExtra("userId", userId);
		intent.putExtra("nick", nick_name);
		intent.putExtra("forward_msg_id", forward_msg_id);
		// The launching intent's extras are merged last, so any key of the same name there
		// replaces the values set above.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (isNeedResult) {
			intent.putExtra("isNeedResult", true);
			startActivityForResult(intent, REQUEST_CODE_CREATE_GROUP);
		} else {
			startActivity(intent);
		}
	}
	

	
	
	/**
	 * 收集选中用户的环信id、昵称和uid
	 */
	public ArrayList<ArrayList<String>> checkUserIsSelect() {
		// The three lists are parallel and returned in a fixed order: index 0 holds hx ids, 1
		// nicknames and 2 uids, which callers read by position.
		ArrayList<String> hx_ids = new ArrayList<String>();
		ArrayList<String> nick_names = new ArrayList<String>();
		ArrayList<String> search_ids = new ArrayList<String>();
		for (FriendContactBean fc : mFriendContactBeans) {
			if (fc.mIsSelect) {
				hx_ids.add(fc.hx_id);
				nick_names.add(fc.nick_name);
				search_ids.add(fc.uid);
			}
		}
		ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
		data.add(hx_ids);
		data.add(nick_names);
		data.add(search_ids);
		return data;
	}
	
	/**
	 * Runs the delete on its own thread; the item leaves the list only after EMContactManager
	 * returns without throwing.
	 */
	public void deleteContact(final FriendContactBean tobeDeleteUser) {
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					mHandler.obtainMessage(MSG_LOADING, "正在删除...请稍后。").sendToTarget();
					EMContactManager.getInstance().deleteContact(tobeDeleteUser.hx_id);
					mCtx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mFriendContactBeans.remove(tobeDeleteUser);
							mAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					mCtx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppUtils.showToast(mCtx, "删除失败! ");
						}
					});
					// Even with this return, the finally block still sends MSG_LOADING_CACEL, so
					// the dialog is dismissed on success and failure alike.
					return;
				} finally {
					mHandler.sendEmptyMessage(MSG_LOADING_CACEL);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (Activity.RESULT_OK == resultCode && REQUEST_CODE_CREATE_GROUP == requestCode)
			initData();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ll_chat: //跳转群聊
				Intent intent_group = new Intent(mCtx, ChatGroupsActivity.class);
				if (bundle != null) {
					intent_group.putExtras(bundle);
				}
				startActivity(intent_group);
				break;
			case R.id.iv_clear_search:
				mEditTextSearch.setText("");
				break;
			case R.id.btn_ok:
				int resid = AppUtils.getUserLevel(getApplicationContext());
				// In debug builds, users at level 1 or below get a toast and nothing is created.
				if(ApplicationManager.debugEnabled && resid <= 1){
					AppUtils.showToast(getApplicationContext(), R.string.wifi_off_close_lbs);
					break;
				}
				ArrayList<ArrayList<String>> data = checkUserIsSelect();
				ArrayList<String> hx_ids = data.get(0);
				ArrayList<String> nick_names = data.get(1);
				ArrayList<String> search_ids = data.get(2);
				String[] hxIds_chatGroup = new String[hx_ids.size()];
				String[] groupName = new String[hx_ids.size()];
				String[] toAddChatGroupsUserIds = hx_ids.toArray(hxIds_chatGroup);
				String[] toAddChatGroupsUserNicks = nick_names.toArray(groupName);
				// No selection does nothing. One selection opens a single chat and closes this
				// screen, and two or more start group creation.
				if (toAddChatGroupsUserIds.length > 0) {
					if (toAddChatGroupsUserIds.length == 1) {
						toChatActivity(false, toAddChatGroupsUserIds[0],false,
									   toAddChatGroupsUserNicks[0]);
						mCtx.finish();
					} else {
						mHandler.obtainMessage(MSG_LOADING, getString(R.string.is_creating_group)).sendToTarget();
						// The group name is every nickname followed by a comma; picking "Ann" and
						// "Bo" gives "Ann,Bo,".
						String name_group = "";
						for (String name : toAddChatGroupsUserNicks)
							name_group += name + ",";
						AppUtils.log("e",TAG,"name_group->"+name_group);
						// Group members are passed by uid, not hx id, and mHandler receives the
						// creation result.
						ChattingUtil.getInstance().createChatGroup(name_group, "", search_ids.toArray(new String[search_ids.size()]), mHandler);
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_group_layout);
		mFriendContactBeans = new ArrayList<FriendContactBean>();
		// mCtx and the empty list must exist before initView, which builds the adapter and
		// inflater from them.
		mCtx = this;
		bundle = getIntent().getExtras();
		forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		initView();
		initData();
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AppUtils.log("e",TAG,"=onCreateContextMenu=");
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Position 0 is the header, so it gets no contact menu.
		if (info.position > 0) {
			final MenuInflater inflater = mCtx.getMenuInflater();
			inflater.inflate(R.menu.contact_item_menu, menu);

		}
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Clicks on the header row are ignored; index maps the list position to the data position.
		if(position<1)
			return;
		int index = position - 1;
		if (mIsSearching) {
			if (mAdapter != null) {
				// In search mode the row comes from the adapter, because its order follows the
				// filtered list, not mFriendContactBeans.
				final FriendContactBean contact = mAdapter.getItem(index);
				if (contact.mIsSelect) {
					contact.mIsSelect = false;
				} else {
					contact.mIsSelect = true;
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				ArrayList<ArrayList<String>> data = checkUserIsSelect();
				ArrayList<String> toAddIds = data.get(0);
				String[] toAddChatGroupsUserIds = toAddIds.toArray(new String[toAddIds.size()]);
				if (toAddChatGroupsUserIds.length > 0) {
					// The count comes from all selected contacts, including ones the filter hides;
					// for example, 3 ticks show "确定(3)".
					mBtnOk.setText("确定" + "(" + toAddChatGroupsUserIds.length + ")");
					if(!mBtnOk.isShown()){	
						mBtnOk.setVisibility(View.VISIBLE);
					}
						
				} else {
					mBtnOk.setVisibility(View.GONE);
				}
			}
		} else {
			// Without a search the adapter shows mFriendContactBeans, so the same index reads that
			// list directly.
			FriendContactBean contact = mFriendContactBeans.get(index);
			if (contact.mIsSelect) {
				contact.mIsSelect = false;
			} else {
				contact.mIsSelect = true;
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			ArrayList<ArrayList<String>> data = checkUserIsSelect();
			ArrayList<String> toAddIds = data.get(0);
			String[] toAddChatGroupsUserIds = toAddIds.toArray(new String[toAddIds.size()]);
			if (toAddChatGroupsUserIds.length > 0) {
				// Outside search, the button reads the group_chat string plus the selection count.
				mBtnOk.setText(getString(R.string.group_chat) + "(" + toAddChatGroupsUserIds.length + ")");
				if(!mBtnOk.isShown()){	
					mBtnOk.setVisibility(View.VISIBLE);
				}
			} else {
				mBtnOk.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIsNeedRefreshGroupCount) {
			mIsNeedRefreshGroupCount = false;
		}
	}

	
	@Override
	public void refresh(final int operaterType, final Object obj, final boolean isScrollIsTop) {
		// Only operaterType 1 does anything: it reloads the cached contacts through the same
		// handler path. A null cache leaves the list as it is.
		if (operaterType == 1) {
			final ArrayList<FriendContactBean> contactBeans = ChattingUtil.getInstance().readCacheContactList();
			if (contactBeans != null) {
				mHandler.obtainMessage(MSG_SETVIEWDATA, contactBeans).sendToTarget();
			}
		}
	}
	
}
