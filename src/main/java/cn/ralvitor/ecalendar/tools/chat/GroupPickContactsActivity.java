/*
 * Lets the user pick contacts, either to create a new group chat or to add members to an existing
 * one. onCreate reads the group id and current members from the intent, and a missing group id
 * switches to create mode. initData loads cached contacts, gives each a header letter and a pinyin
 * string, and binds them to the adapter, whose per-row checked flags hold the selection. Typing in
 * the search box calls filterData, which narrows the list while carrying checks over by contact.
 * save either starts group creation, whose outcome arrives through the handler, or returns the new
 * members to the caller as JSON.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.item.CreateGroupItem;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.util.HanziToPinyin;
import com.easemob.util.HanziToPinyin.Token;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 挑选联系人页面
 */
public class GroupPickContactsActivity extends EFragmentActivity implements View.OnClickListener {

	private static final String TAG = "GroupPickContactsActivity";
	private ListView listView;
	private BaseEditText mEditTextSearch;
	ImageView mIVClearSearch;
	private List<FriendContactBean> alluserList;
	GroupPickContactsActivity$PickContactAdapter contactAdapter;
	/**
	 * Hx ids of people already in the group, never null after onCreate. Their rows stay checked,
	 * and they are left out of the members returned in add mode.
	 */
	List<String> exitingMembers;
	public boolean mIsSearching;
	/**
	 * True only when the intent carried no groupId extra.
	 */
	protected boolean isCreatingNewGroup;
	private String groupId;
	/**
	 * Reused by getToBeAddMembers, which clears and refills it on every call.
	 */
	private List<FriendContactBean> selectMembers;
	private boolean isSignleChecked;
	private ProgressDialog mProgressDialog;
	/**
	 * Contacts that were checked before the last filter, kept so that checks survive while rows
	 * change position.
	 */
	private final Set<FriendContactBean> checkedContacts = new HashSet<FriendContactBean>();
	/**
	 * Filters by substring match on nick_name or pinyin, case-sensitive. An empty filter shows
	 * alluserList itself rather than a copy. Checked flags are indexed by row position, so they
	 * are carried over by contact whenever the list is changed here.
	 */
	final void filterData(String filterStr){
		// First the current flags are recorded against their contacts, while the flags still line
		// up with the list being shown.
		for (int i = 0; i < contactAdapter.getCount() && i < contactAdapter.isCheckedArray.length; i++) {
			FriendContactBean shown = (FriendContactBean) contactAdapter.getItem(i);
			if (contactAdapter.isCheckedArray[i]) checkedContacts.add(shown); else checkedContacts.remove(shown);
		}
		List<FriendContactBean> mSortList = new ArrayList<FriendContactBean>();
		if(TextUtils.isEmpty(filterStr)){
			mSortList = alluserList;
		}else{
			mSortList.clear();
			for(FriendContactBean sortModel : alluserList){
				String pinyin = sortModel.pinyin;
				if(sortModel.nick_name.contains(filterStr) || pinyin.contains(filterStr)){
					mSortList.add(sortModel);
				}
			}
		}
		// Then the flags are rebuilt for the new list. Example: with alluserList [A, B, C] and B
		// checked at row 1, filtering to [B] gives flags [true, false, false]. Rows past the end
		// of the new list are cleared.
		for (int i = 0; i < contactAdapter.isCheckedArray.length; i++) {
			contactAdapter.isCheckedArray[i] = i < mSortList.size() && checkedContacts.contains(mSortList.get(i));
		}
		contactAdapter.setGroups(mSortList);
		contactAdapter.notifyDataSetChanged();
	}
	/**
	 * Collects checked contacts from the list currently shown and returns them as JSON. Existing
	 * members are skipped unless a new group is being created. Rows hidden by an active filter are
	 * not included.
	 */
	private String getToBeAddMembers() {
		if(selectMembers == null){
			selectMembers = new ArrayList<FriendContactBean>();
		}
		selectMembers.clear();
		int length = contactAdapter.isCheckedArray.length;
		for (int i = 0; i < length && i < contactAdapter.getCount(); i++) {
			FriendContactBean contact = (FriendContactBean) contactAdapter.getItem(i);
			String username = contact.hx_id;
			if (contactAdapter.isCheckedArray[i]
			        && (isCreatingNewGroup || !exitingMembers.contains(username))) {
				selectMembers.add(contact);
			}

		}
		return JsonUtils.toJson(selectMembers);
	}
	/**
	 * Loads the cached contacts, falling back to an empty list, and fills in header and pinyin
	 * before the adapter is built, because filterData reads pinyin. The fresh adapter starts with
	 * every flag cleared, so checkedContacts is cleared as well.
	 */
	private void initData() {
		alluserList = ChattingUtil.getInstance().readCacheContactList();
		if(alluserList == null){
			alluserList = new ArrayList<FriendContactBean>();
		}
		for(int i = 0,size = alluserList.size(); i< size; i++ ){
			FriendContactBean contact = alluserList.get(i);
			setUserHeader(contact.nick_name, contact);
			setPinYin(contact.nick_name, contact);
		}
		listView = (ListView)findViewById(R.id.list);
		contactAdapter = new GroupPickContactsActivity$PickContactAdapter(this, this, alluserList);
		checkedContacts.clear();
		listView.setAdapter(contactAdapter);
		Sidebar indexBar = (Sidebar) findViewById(R.id.sidebar);
		indexBar.setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendContactBean model = (FriendContactBean) parent.getItemAtPosition(position);
				// Tapping an existing member keeps it checked, while any other row toggles.
				if(exitingMembers.contains(model.hx_id)){
					contactAdapter.isCheckedArray[position] = true;
				}else{
					contactAdapter.isCheckedArray[position] = !contactAdapter.isCheckedArray[position];
				}
				contactAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Appends each token's target, lower-cased, to the contact's pinyin, so search matches pinyin
	 * only through lower-case input.
	 */
	private void setPinYin(String name, FriendContactBean model){
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
		for(int i = 0,size = tokens.size();i< size; i++){
			HanziToPinyin.Token token = tokens.get(i);
			model.pinyin += token.target.toLowerCase();
		}
	}


	/**
	 * Dismisses only when a dialog exists and is showing, so otherwise the call does nothing.
	 */
	final void setProgressDialogHide(){
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}		
	}
	/**
	 * The dialog is created on the first call and reused afterwards, with only its message
	 * changed.
	 */
	private void setProgressDialogShow(String text){
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(GroupPickContactsActivity.this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(text);
		mProgressDialog.show();
	}
	/**
	 * Opens ChatActivity for the given id, with chatType 2 for a group and 1 for a single chat.
	 * When debugEnabled is set and the user level is 1 or lower, it shows only a toast, the same
	 * check that save makes.
	 */
	final void toChatActivity(boolean isGroup, String hx_id, String nickName) {
		// 点击注册聊天账号
		int registerResId = AppUtils.getUserLevel(getApplicationContext());
		if (ApplicationManager.debugEnabled && registerResId <= 1) {
			AppUtils.showToast(getApplicationContext(), R.string.chatting_click_register_tip_str);
		} else {
			AppUtils.log("i", TAG, "toChatActivity->isGroup:" + isGroup
			        + " hx_id:" + hx_id + " nick:" + nickName);

			Intent intent = new Intent();
			intent.setClass(GroupPickContactsActivity.this, ChatActivity.class);
			if (isGroup) {
				// it is group chat
				intent.putExtra("chatType", 2);
			} else {
				intent.putExtra("chatType", 1);
			}
			intent.putExtra("userId", hx_id);
			intent.putExtra("nick", nickName);
			startActivity(intent);
		}
	}

	/**
	 * Receives the result of createChatGroup, to which save hands this handler. Both handled cases
	 * hide the progress dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For message 4098, a CreateGroupItem whose status is "3001" gets its own toast. Any
			// other object, or a null one, gets the generic toast.
			case 4098:
				setProgressDialogHide();
				CreateGroupItem chatGroupListItems = (CreateGroupItem)msg.obj;
				if(chatGroupListItems != null && chatGroupListItems.status.equals("3001")){
					AppUtils.showToast(GroupPickContactsActivity.this, R.string.chatting_create_group_fail_str_toast);
				}else{
					AppUtils.showToast(GroupPickContactsActivity.this, R.string.create_group_fail);
				}
				break;
			// For message 4097, the new group is cached and every SingleChatSettingActivity or
			// ChatActivity in the activity stack is finished. Then the group's chat opens and this
			// picker closes.
			case 4097:
				ChatGroupListItemBean chatGroupListItem = (ChatGroupListItemBean)msg.obj;
				ChattingUtil.getInstance().updateOneChatGroupListToCache(chatGroupListItem, false);
				setProgressDialogHide();
				List<Activity> activityStack = ApplicationManager.getInstance().getActivityStack();
				for(int i = 0; i< activityStack.size(); i++){
					Activity activity = activityStack.get(i);
					String activityName = activity.getClass().getSimpleName();
					if(activityName.equals("SingleChatSettingActivity")){
						activity.finish();
					}
					if(activityName.equals("ChatActivity")){
						activity.finish();
					}
				}

				toChatActivity(true, chatGroupListItem.group_id, chatGroupListItem.group_name);
				finish();
				break;
			default:
				break;
			}
		}
	};


	public void back(View view) {
		finish();
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_search:
			// Clearing the text fires onTextChanged, which restores the full list and hides the
			// clear button.
			mEditTextSearch.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_sn);
		groupId = getIntent().getStringExtra("groupId");
		if (groupId == null)
			isCreatingNewGroup = true;
		// members is a JSON array of hx ids. A null result is replaced by an empty list.
		exitingMembers = (List<String>) JsonUtils.fromJson(getIntent().getStringExtra("members"),new TypeToken<ArrayList<String>>() {}.getType());
		if(exitingMembers == null){
			exitingMembers = new ArrayList<String>();
		}
		// exitingMembers is set before initData, so the adapter and the click listener can read it
		// once rows are bound or tapped.
		initData();
		mEditTextSearch = (BaseEditText) findViewById(R.id.et_search);
		mIVClearSearch = (ImageView) findViewById(R.id.clear_search);
		mEditTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs on every change. mIsSearching and the clear button's visibility
				// follow whether any text remains.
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
	}

	@Override
	public void refresh(int step, Object obj, boolean isHaveNext) {
		switch (step) {
			case 1:
				initData();
				contactAdapter.setGroups(alluserList);
				if(isHaveNext){
					contactAdapter.notifyDataSetChanged();
				}
				break;
			case 7:
			case 8:
				if(TextUtils.isEmpty(groupId))
					return;
				if(obj == null){
					return;
				}
				if (groupId.equals(obj))
					finish();
				break;
			default:
				break;
		}
	}

	/**
	 * In create mode, the checked contacts' nick names are joined with commas, such as "a,b", and
	 * passed to createChatGroup along with an array of their uids. In add mode, the new members'
	 * JSON is returned under "new_members" with RESULT_OK.
	 */
	public void save(View view) {
		// 点击注册聊天账号
		int registerResId = AppUtils.getUserLevel(getApplicationContext());
		if (ApplicationManager.debugEnabled && registerResId <= 1) {
			AppUtils.showToast(getApplicationContext(), R.string.chatting_click_register_tip_str);
		} else {
			if (isCreatingNewGroup) { // 创建群组
				List<FriendContactBean> tobeAddList = null;
				getToBeAddMembers();
				// getToBeAddMembers always leaves selectMembers non-null, so this branch runs even
				// with nothing checked, and then it sends an empty uid array.
				if(selectMembers != null){
					tobeAddList = selectMembers;
					String[] members = new String[tobeAddList.size()];
					int i = 0;
					String nick_ids = "";
					for(FriendContactBean user : tobeAddList){
						nick_ids += user.nick_name;
						if(i < tobeAddList.size() - 1){
							nick_ids += ",";
						}
						members[i] = user.uid;
						i++;
					}

					ChattingUtil.getInstance().createChatGroup(nick_ids, "", members, handler);
					setProgressDialogShow(getString(R.string.create_mdroid_group_text));
				}

			} else {
				Intent intent = new Intent();
				intent.putExtra("new_members", getToBeAddMembers());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param userBean
	 */
	protected void setUserHeader(String username, FriendContactBean userBean) {
		String headerName = null;
		if (!TextUtils.isEmpty(userBean.nick_name)) {
			headerName = userBean.nick_name;
		} else {
			headerName = userBean.uid;
		}
		// The username argument only picks out the special "item_new_friends" row. The header
		// itself comes from nick_name, or from uid when the nick is empty.
		if (username.equals("item_new_friends")) {
			userBean.header = "";
		} else if (Character.isDigit(headerName.charAt(0))) {
			userBean.header = "#";
		} else {
			// Otherwise the header is the first pinyin letter, upper-cased. Anything that is not a
			// letter a to z after that, such as a token starting with '3', becomes "#".
			ArrayList<Token> tokens = HanziToPinyin.getInstance().get(headerName.substring(0, 1));
			if(tokens != null && tokens.size() > 0){
				Token token = tokens.get(0);
				userBean.header = token.target.substring(0, 1).toUpperCase();
			}
			if(TextUtils.isEmpty(userBean.header)){
				userBean.header = "#";
			}else{
				char header = userBean.header.toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					userBean.header = "#";
				}
			}
		}
	}

}
