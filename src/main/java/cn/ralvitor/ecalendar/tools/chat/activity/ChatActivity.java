/*
 * Runs the chat screen for one peer or one group. It reads the target id, nickname, chat type and
 * an optional share or contact payload from the launching intent, binds a MessageAdapter over the
 * SDK conversation, and registers a receiver for incoming messages. Text, pictures, voice clips,
 * contact cards, shared threads and forwards are all built as TXT messages that carry JSON
 * attributes such as message_type, message_data and user_info; each one is added to the
 * conversation and shown by refreshing the adapter. The input bar switches between keyboard,
 * voice, emoticon and more panels by toggling view visibility. Results from picker, context-menu
 * and detail screens return through onActivityResult.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ThumbnailPathUtils;
import cn.ralvitor.ecalendar.net.ShareCreditsApi;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.ChatHistoryActivity;
import cn.ralvitor.ecalendar.tools.chat.FriendContactsActivity;
import cn.ralvitor.ecalendar.tools.chat.VoicePlayClickListener;
import cn.ralvitor.ecalendar.tools.chat.adapter.MessageAdapter;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonLookup;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonPagerView;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonSpan;
import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;
import cn.ralvitor.ecalendar.tools.notebook.AudioPlayerFragment2;
import cn.ralvitor.ecalendar.tools.notebook.RecordListener;
import cn.ralvitor.ecalendar.tools.notebook.ChatVoiceRecordFragment;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends EFragmentActivity implements OnClickListener {
	/**
	 * Values of the chatType intent extra; setUpView defaults a missing extra to CHATTYPE_SINGLE.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/**
	 * Request codes matched in onActivityResult. Of these, the class itself launches CAMERA,
	 * LOCAL, SEND_USER_CARD and GROUP_DETAIL.
	 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	private static final int REQUEST_CODE_MAP = 4;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_NET_DISK = 9;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
	/**
	 * Result codes a context-menu screen returns under REQUEST_CODE_CONTEXT_MENU.
	 * RESULT_CODE_EXIT_GROUP is checked before the request code and closes this screen whatever
	 * was requested.
	 */
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_DWONLOAD = 5;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	public static final int RESULT_CODE_EXIT_GROUP = 7;
	public static final int RESULT_CODE_RESEND = 8;
	public static final int RESULT_CODE_RESTORE = 9;

	/**
	 * Prefix added to clipboard text when an image message is copied. A paste that starts with it
	 * has the prefix stripped, and the rest is sent as a picture path.
	 */
	public static final String COPY_IMAGE = "EASEMOBIMG";
	private static final String TAG = "ChatActivity";

	private FragmentManager fragmentManager;
	/**
	 * Created lazily by recordVoiceFragment and set back to null when that method removes it,
	 * which is why the handler's 1001 case and the release path check it for null.
	 */
	ChatVoiceRecordFragment recordFragment;
	AudioPlayerFragment2 playRecordView = null;
	/**
	 * Toggled by ChatActivity$PressToSpeakListen. A second press while it is true finishes the
	 * running recording instead of starting a new one.
	 */
	boolean isRecording = false;

	BaseTextView mTvTitle;
	BaseTextView tv_voice;
	private View ll_record_fragment;
	private View buttonSetModeKeyboard;
	private RelativeLayout edittext_layout;
	private View buttonSetModeVoice;
	private View buttonPressToSpeak;
	LinearLayout layout_bottom;
	private BaseEditText mEditTextContent;
	LinearLayout fl_exp;
	ImageButton btn_exp;
	LinearLayout ll_more;
	View more;
	BaseButton btnMore;
	View buttonSend;
	ListView mListView;
	MessageAdapter mAdapter;
	private ImageView no_remind_iv;

	private PowerManager.WakeLock wakeLock;
	private InputMethodManager manager;
	private ClipboardManager clipboard;

	private ChatActivity$NewMessageBroadcastReceiver receiver;
	/**
	 * Peer user id or group id from the userId extra. It is the conversation key, the receipt of
	 * every message built here, and the id compared in onNewIntent and refresh.
	 */
	String toChatUsername;
	private String nick;
	int chatType;
	/**
	 * Shared with ChatActivity$ListScrollListener, which pages older messages into it.
	 * haveMoreData starts true and the shown code only ever clears it.
	 */
	EMConversation conversation;
	boolean isloading;
	private final int pagesize = 20;
	boolean haveMoreData = true;
	ProgressBar loadmorePB;

	private BaseTextView tv_tips;
	private boolean isContact;
	private String user_info = "";
	private String title = "";
	private String cover = "";
	private String go = "";
	private String type = "";
	private boolean isThread = false;
	/**
	 * Gesture state shared with ChatActivity$PressToSpeakListen: whether the finger was last over
	 * the delete or save icon, the platform touch slop, the press start time and the press origin
	 * in view coordinates.
	 */
	boolean isDelete;
	boolean isLock;
	int mTouchSlop;
	long mStartTime;
	int mLastMotionX;
	int mLastMotionY;
	private UserSettings synPreferences;

	/**
	 * Captured from isLoggedIn at creation. When false, leaving the screen starts ECalendar before
	 * finishing.
	 */
	private boolean isMainPageExist = false;
	private boolean fromNotification = false;
	private boolean isNeedResult = false;
	private int user_level = 0;
	private int versionCode = 0;

	/**
	 * Set by every send and forward path except contacts and shared threads. Back navigation then
	 * opens ECalendar before finishing.
	 */
	private boolean isNeedToConversation = false;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_chat);

		// Scaled touch slop is the platform drag threshold in pixels, which the speak listener
		// compares finger movement against.
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

		isMainPageExist = ApplicationManager.getInstance().isLoggedIn();
		synPreferences = UserSettings.getInstance(getApplicationContext());

		// initView must run first, because setUpView reads views that initView binds, such as
		// tv_tips, mTvTitle and mListView.
		initView();

		setUpView();
		// These two values are written into each outgoing message as the user_info level and the
		// client_vcode attribute.
		user_level = AppUtils.getUserLevel(getApplicationContext());
		versionCode = new AppInfo(getApplicationContext()).getVersionCode();
	}

	protected void initView() {
		mTvTitle = (BaseTextView) findViewById(R.id.tv_title);
		ll_record_fragment = (View) findViewById(R.id.ll_record_fragment);
		tv_voice = (BaseTextView) findViewById(R.id.tv_voice);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		mListView = ((ListView) findViewById(R.id.list));
		mEditTextContent = (BaseEditText) findViewById(R.id.et_sendmessage);
		buttonSetModeKeyboard = (View) findViewById(R.id.btn_set_mode_keyboard);
		edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
		buttonSetModeVoice = (View) findViewById(R.id.btn_set_mode_voice);
		buttonSend = (View) findViewById(R.id.btn_send);
		buttonPressToSpeak = (View) findViewById(R.id.btn_press_to_speak);
		fl_exp = (LinearLayout) findViewById(R.id.fl_exp);
		btn_exp = (ImageButton) findViewById(R.id.btn_exp);
		btn_exp.setOnClickListener(this);
		loadmorePB = (ProgressBar) findViewById(R.id.pb_load_more);
		btnMore = (BaseButton) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		more = findViewById(R.id.more);
		no_remind_iv = (ImageView) findViewById(R.id.no_remind_iv);
		tv_tips = (BaseTextView) findViewById(R.id.tv_tips);

		edittext_layout.requestFocus();
		buttonPressToSpeak.setOnTouchListener(new ChatActivity$PressToSpeakListen(this));
		// Tapping the text field closes the more panel and the emoticon panel so the keyboard has
		// the space.
		mEditTextContent.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				AppUtils.log("zhangsan--->mEditTextContent");
				more.setVisibility(View.GONE);
				btn_exp.setImageResource(R.drawable.close_chat_button_style);
				fl_exp.setVisibility(View.GONE);
			}

		});
		// Shows the send button while the field has any text and the more button while it is
		// empty. setModeKeyboard and the btn_exp case in onClick apply the same rule when they
		// restore text mode.
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					btnMore.setVisibility(View.GONE);
					ll_more.setVisibility(View.GONE);
					buttonSend.setVisibility(View.VISIBLE);
				} else {
					btnMore.setVisibility(View.VISIBLE);
					ll_more.setVisibility(View.VISIBLE);
					buttonSend.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setUpView() {
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软件盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Released in onPause when held.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		nick = getIntent().getStringExtra("nick");
		toChatUsername = getIntent().getStringExtra("userId");
		isNeedResult = getIntent().getBooleanExtra("isNeedResult", false);
		Boolean isSystem = getIntent().getBooleanExtra("is_system", false);
		Boolean isFilter = getIntent().getBooleanExtra("is_filter", false);
		// The same is_filter flag is also passed to MessageAdapter below.
		if (isFilter) {
			tv_tips.setVisibility(View.VISIBLE);
		} else {
			tv_tips.setVisibility(View.GONE);
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isContact = bundle.getBoolean("isContact");
			user_info = bundle.getString("user_info");
			title = bundle.getString("title");
			// For example, a 35-character title keeps its first 20 characters; a null or shorter
			// title is left as it is.
			if (!TextUtils.isEmpty(title) && title.length() > 20) {
				title = title.substring(0, 20);
			}

			cover = bundle.getString("cover");
			go = bundle.getString("go");
			type = bundle.getString("type");
			isThread = bundle.getBoolean("isThread", false);
		}

		// An empty or null nick falls back to the user id, and when that is also null the title
		// shows an empty string.
		if (TextUtils.isEmpty(nick)) {
			nick = toChatUsername;
		}
		if (nick == null) {
			nick = "";
		}
		mTvTitle.setText(nick);
		// For a single-chat system conversation, shows the clear-history button and hides the
		// details and top-more buttons. This is the only place systemMsgClear is assigned, and
		// toClearSystemMsg uses it.
		if (chatType == CHATTYPE_SINGLE && isSystem) {
			// 系统消息，单聊
			systemMsgClear = (BaseButton) findViewById(R.id.btn_to_clear_systemMsg);
			systemMsgClear.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_details).setVisibility(View.GONE);
			findViewById(R.id.btn_top_more).setVisibility(View.GONE);
		}
		checkIsNotify(toChatUsername, chatType);
		ApplicationManager.getInstance().removeTagCount(toChatUsername);
		// The conversation is fetched by the peer or group id. Its unread count and the app's
		// per-id badge count are cleared as soon as the screen opens.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnsetMsgCount();
		mAdapter = new MessageAdapter(this, toChatUsername, chatType, isFilter, messageCallbackListener);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new ChatActivity$ListScrollListener(this));
		if (mListView.getCount() > 0) {
			mListView.setSelection(mListView.getCount() - 1);
		}

		// Touching the list hides the keyboard and both panels. Returning false lets the list
		// still scroll.
		mListView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				more.setVisibility(View.GONE);
				btn_exp.setImageResource(R.drawable.close_chat_button_style);
				fl_exp.setVisibility(View.GONE);
				return false;
			}
		});
		// The priority sets where this receiver runs among receivers of the same ordered
		// broadcast, and the receiver's abortBroadcast calls stop those after it. The receiver is
		// unregistered in onDestroy.
		receiver = new ChatActivity$NewMessageBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(receiver, intentFilter);

		// A forward_msg_id extra makes the screen forward that message as soon as it opens. The
		// forward case below launches ChatHistoryActivity with the same extra.
		String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		if (!TextUtils.isEmpty(forward_msg_id)) {
			forwardMessage(forward_msg_id);
		}
		fromNotification = getIntent().getBooleanExtra("fromNotification", false);
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An exit-group result finishes the chat with RESULT_OK, whatever request produced it.
		if (resultCode == RESULT_CODE_EXIT_GROUP) {
			setResult(RESULT_OK);
			ChattingUtil.getInstance().updateActivities(2, null);
			finish();
			return;
		}
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			switch (resultCode) {
				case RESULT_CODE_COPY:
					// 复制消息
					EMMessage copyMsg = ((EMMessage) mAdapter.getItem(data.getIntExtra("position", -1)));
					// Image messages copy the prefix plus the local file path. Any other message
					// has its body cast to TextMessageBody and its text copied.
					if (copyMsg.getType() == EMMessage.Type.IMAGE) {
						ImageMessageBody imageBody = (ImageMessageBody) copyMsg.getBody();
						clipboard.setText(COPY_IMAGE + imageBody.getLocalUrl());
					} else {
						clipboard.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
					}

					break;

				case RESULT_CODE_DELETE: // 删除消息
					EMMessage deleteMsg = (EMMessage) mAdapter.getItem(data.getIntExtra("position", -1));
					conversation.removeMessage(deleteMsg.getMsgId());
					mAdapter.refresh();
					// Keeps the list near the removed row. When the position extra is missing, the
					// default is the refreshed count, so the last row is selected.
					mListView.setSelection(data.getIntExtra("position", mAdapter.getCount()) - 1);
					break;

				case RESULT_CODE_FORWARD: // 转发消息
					// Holds the user level, not a message id. When debugEnabled is set and the
					// level is 1 or less, a toast is shown and nothing is forwarded.
					int forward_msg_id = AppUtils.getUserLevel(getApplicationContext());
					if (ApplicationManager.debugEnabled && forward_msg_id <= 1) {
						AppUtils.showToast(getApplicationContext(), R.string.system_portal_access_forbidden);
						return;
					}
					EMMessage forwardMsg = (EMMessage) mAdapter.getItem(data.getIntExtra("position", 0));
					Intent intent = new Intent(this, ChatHistoryActivity.class);
					intent.putExtra("forward_msg_id", forwardMsg.getMsgId());
					startActivity(intent);

					break;
				case RESULT_CODE_RESEND:
					// Stores the position in the static resendPos that resendMessage reads.
					resendPos = data.getIntExtra("position", 0);
					resendMessage();
					break;
				case RESULT_CODE_RESTORE:
					// The message is removed from this conversation before it is handed to
					// ChattingUtil.restoreMessage.
					EMMessage restoreMsg = (EMMessage) mAdapter.getItem(data.getIntExtra("position", -1));
					conversation.removeMessage(restoreMsg.getMsgId());
					mAdapter.refresh();
					mListView.setSelection(data.getIntExtra("position", mAdapter.getCount()) - 1);
					ChattingUtil.getInstance().restoreMessage(restoreMsg);
					break;
				default:
					break;
			}
		}
		if (resultCode == RESULT_OK) { // 清空消息
			if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
				// 清空会话
				EMChatManager.getInstance().clearConversation(toChatUsername);
				mAdapter.refresh();
			} else if (requestCode == REQUEST_CODE_CAMERA) { // 调用camera返回

				// Only the first picked picture is sent, compressed with its orientation into
				// CachePaths.chatDir. Whether actionType equals 3 is passed to the compressor as a
				// flag. Nothing is sent unless both lists are non-empty.
				ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
				ArrayList<Integer> orientation = data.getIntegerArrayListExtra("orientation");
				int actionType = data.getIntExtra("actionType", 0);

				if (pictures != null && pictures.size() > 0 && orientation != null && orientation.size() > 0) {
					ImageCompressor imgCompressor = new ImageCompressor();
					sendPicture(imgCompressor.compressImage(this, pictures.get(0), orientation.get(0), actionType == 3, CachePaths.chatDir));
				}
			} else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
			} else if (requestCode == REQUEST_CODE_SEND_USER_CARD) { // 发送个人名片
				// The contact picker returns the chosen user as a JSON string. Malformed JSON is
				// logged and nothing is sent.
				String user_info = data.getStringExtra("user_info");
				if (!TextUtils.isEmpty(user_info)) {
					try {
						JSONObject json = new JSONObject(user_info);
						sendContact(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
					|| requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION) {
				// These codes all mark the message at resendPos for resending.
				resendMessage();
			} else if (requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_FILE) {
				resendMessage();
			} else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
				// 粘贴
				if (!TextUtils.isEmpty(clipboard.getText())) {
					String pasteText = clipboard.getText().toString();
					if (pasteText.startsWith(COPY_IMAGE)) {
						// 把图片前缀去掉，还原成正常的path
						sendPicture(pasteText.replace(COPY_IMAGE, ""));
					}

				}
			} else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) { // 移入黑名单
				EMMessage deleteMsg = (EMMessage) mAdapter.getItem(data.getIntExtra("position", -1));
				addUserToBlacklist(deleteMsg.getFrom());
			} else {
				// Any other OK result refreshes the list and reports RESULT_OK when the
				// conversation has messages. An empty conversation is refreshed only after the
				// group-details screen.
				if (conversation.getMsgCount() > 0) {
					mAdapter.refresh();
					setResult(RESULT_OK);
				} else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
					mAdapter.refresh();
				}
			}
		}
	}

	/**
	 * Layout handler for the title bar back button. It mirrors the back-key path in onKeyDown,
	 * except that it opens ECalendar with FLAG_ACTIVITY_SINGLE_TOP instead of a position extra of
	 * 1.
	 */
	public void back(View view) {
		if (fromNotification) {
			ChattingUtil.getInstance().updateActivities(3, null);
		}

		if (isMainPageExist) {
			if (isNeedToConversation) {
				Intent intent = new Intent(ChatActivity.this, ECalendar.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			if (isNeedResult) {
				ChattingUtil.getInstance().updateActivities(2, null);
				setResult(RESULT_OK);
			}
			finish();
		} else {
			startActivity(new Intent(ChatActivity.this, ECalendar.class));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open more panel and consumes the key. Otherwise it finishes this
		// screen here, after optionally opening ECalendar, before falling through to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (more.getVisibility() == View.VISIBLE) {
					more.setVisibility(View.GONE);
					btn_exp.setImageResource(R.drawable.close_chat_button_style);
					return true;
				}
				if (fromNotification) {
					ChattingUtil.getInstance().updateActivities(3, null);
				}

				if (isMainPageExist) {
					if (isNeedToConversation) {
						Intent intent = new Intent(ChatActivity.this, ECalendar.class);
						intent.putExtra("position", 1);
						startActivity(intent);
					}
					if (isNeedResult) {
						setResult(RESULT_OK);
						ChattingUtil.getInstance().updateActivities(2, null);
					}
					finish();
				} else {
					startActivity(new Intent(ChatActivity.this, ECalendar.class));
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (more.getVisibility() == View.VISIBLE) {
			more.setVisibility(View.GONE);
			btn_exp.setImageResource(R.drawable.close_chat_button_style);
		} else {
			super.onBackPressed();
		}
	}

	public void toDetails(View view) {
		// A group opens its detail screen. A single chat opens the settings screen only when
		// checkNickAndDown returns a contact; on null nothing happens.
		if (chatType == CHATTYPE_GROUP) {
			startActivityForResult(
					(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", toChatUsername)),
					REQUEST_CODE_GROUP_DETAIL);
		} else {
			FriendContactBean contact = ChattingUtil.getInstance().checkNickAndDown(toChatUsername);
			if (contact != null) {
				startActivityForResult(new Intent(this, SingleChatSettingActivity.class).putExtra(
						"contact", contact.beanToString()), REQUEST_CODE_GROUP_DETAIL);
			}
		}
	}

	/**
	 * Returns the new name parsed from a CHANGEGROUPNAME body, or null for any other message,
	 * including CHANGEGROUPIMG. For both change types it writes the group name from message_data
	 * into the message's group_info attribute and updates the cached group list. A JSONException
	 * at any step is logged and whatever name was parsed so far is returned, so a rename missing
	 * group_id still retitles the screen but skips the cache update.
	 */
	final String checkMessageIsModifyGroup(EMMessage msg) {
		String group_name = null;
		try {

			String type = msg.getStringAttribute("message_type", "");
			if (TextUtils.equals("CHANGEGROUPNAME", type)) {
				String group_info = ((TextMessageBody) msg.getBody()).getMessage();
				if (!TextUtils.isEmpty(group_info) && group_info.contains(":")) {
					// For example, a body ending in name:"Runners" cuts from two past the last
					// colon to one before the end, giving Runners; a body ending in name:Runners
					// gives Runners from one past the colon.
					if (group_info.contains(":\"")) {
						group_name = group_info.substring(group_info.lastIndexOf(":") + 2,
								group_info.length() - 1);
					} else {
						group_name = group_info.substring(group_info.lastIndexOf(":") + 1,
								group_info.length());
					}
				}
				String message_data = msg.getStringAttribute("message_data", "");
				JSONObject jsonObj = new JSONObject(message_data);
				String nickName = jsonObj.getString("group_name");
				JSONObject user_info = new JSONObject();
				try {
					user_info.put("nick", nickName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 把最新的群名写入消息
				msg.setAttribute("group_info", user_info.toString());

				String group_id = jsonObj.getString("group_id");
				// The cache and group list are updated only when a name was parsed from the body,
				// although the stored name comes from message_data.
				if (!TextUtils.isEmpty(group_name)) {
					ChatGroupListItemBean tempBean = new ChatGroupListItemBean();
					tempBean.group_id = group_id;
					tempBean.group_name = nickName;
					ChattingUtil.getInstance().updateOneChatGroupListToCache(tempBean, false);
					ChattingUtil.getInstance().updateActivities(2, null);
					ChatGroupsActivity.mIsGroupListChange = true;
					ChatGroupsActivity.mIsGroupListChange_modify = true;
					sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_BROADCAST_UPDATE_GROUP_NAME"));
				}
			} else if (TextUtils.equals("CHANGEGROUPIMG", type)) {
				String message_data = msg.getStringAttribute("message_data", "");
				JSONObject jsonObj = new JSONObject(message_data);
				String imgUrl = jsonObj.getString("imgPath");
				String group_id = jsonObj.getString("group_id");
				String nickName = jsonObj.getString("group_name");
				JSONObject user_info = new JSONObject();
				try {
					user_info.put("nick", nickName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 把最新的群名写入消息
				msg.setAttribute("group_info", user_info.toString());
				ChatGroupListItemBean tempBean = new ChatGroupListItemBean();
				tempBean.group_id = group_id;
				tempBean.img_path = imgUrl;
				ChattingUtil.getInstance().updateOneChatGroupListToCache(tempBean, false);
				ChattingUtil.getInstance().updateActivities(2, null);
				ChatGroupsActivity.mIsGroupListChange = true;
				ChatGroupsActivity.mIsGroupListChange_modify = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return group_name;
	}

	private void sendText(String content) {
		// Empty content is ignored without any message.
		if (content.length() > 0) {
			isNeedToConversation = true;
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// In a group, the new message copies the group_info attribute of the latest message,
			// so it carries the group name most recently written by checkMessageIsModifyGroup.
			if (chatType == CHATTYPE_GROUP) {
				AppUtils.log("i", TAG,
						"conversation.getLastMessage()==null?:" + (conversation.getLastMessage() != null));
				if (conversation.getLastMessage() != null) {
					message.setAttribute("group_info", conversation.getLastMessage()
							.getStringAttribute("group_info", ""));
				}
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			JSONObject json = new JSONObject();
			try {
				AccountInfoPrefs account = AccountInfoPrefs.getInstance(getApplicationContext());
				json.put("nick", account.getUserNick());
				json.put("uid", account.getUserUid());
				json.put("avatar", account.getUserLogo());
				json.put("level", "" + user_level);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			message.setAttribute("user_info", json.toString());
			message.setAttribute("client_vcode", "" + versionCode);
			message.setAttribute("protocol_vcode", "1");
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// The receipt is the peer or group id, the same key used to fetch the conversation.
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);
			mAdapter.refresh();
			// Scrolls to the new last row and clears the input. Clearing the input brings the more
			// button back through the text watcher.
			mListView.setSelection(mListView.getCount() - 1);
			mEditTextContent.setText("");
			ChattingUtil.getInstance().updateActivities(2, "now");
			setResult(RESULT_OK);
		}
	}

	private void sendThread(String title, String cover, String go, String resource_type) {
		// 分享送积分
		new Thread() {
			@Override
			public void run() {
				super.run();
				ShareCreditsApi apiShare = new ShareCreditsApi(getApplicationContext());
				int score = apiShare.fetchShareCredits(ShareDialog.threadId, "MEILI", "");
				Message msg = mHandler.obtainMessage();
				msg.what = 1004;
				msg.arg1 = score;
				mHandler.sendMessage(msg);
			}
		}.start();

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			if (conversation.getLastMessage() != null) {
				message.setAttribute("group_info", conversation.getLastMessage()
						.getStringAttribute("group_info", ""));
			}
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		JSONObject json = new JSONObject();
		try {

			json.put("title", title);
			json.put("cover", cover);
			json.put("goto", go);
			// Anything other than TOPIC, compared ignoring case, is treated as a thread and
			// carries thread_type.
			if (!resource_type.equalsIgnoreCase("TOPIC")) {
				json.put("thread_type", resource_type);
				json.put("from", getString(R.string.str_chat_from_thread));
			} else {
				json.put("from", getString(R.string.str_chat_from_quan_tribe));
			}
			json.put("message_title", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("message_data", json.toString());
		if (!resource_type.equalsIgnoreCase("TOPIC")) {
			message.setAttribute("message_type", "THREAD");
		} else {
			message.setAttribute("message_type", "TOPIC");
			// The topic prefix is added after message_data is built, so only the text body carries
			// it and the title stored in message_data does not.
			title = getString(R.string.str_chat_recommend_topic) + title;
		}
		JSONObject user_info = new JSONObject();
		try {
			AccountInfoPrefs account = AccountInfoPrefs.getInstance(getApplicationContext());
			user_info.put("nick", account.getUserNick());
			user_info.put("uid", account.getUserUid());
			user_info.put("avatar", account.getUserLogo());
			user_info.put("level", "" + user_level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("user_info", user_info.toString());
		message.setAttribute("client_vcode", "" + versionCode);
		message.setAttribute("protocol_vcode", "1");
		TextMessageBody txtBody = new TextMessageBody(title);
		// 设置消息body
		message.addBody(txtBody);
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		mAdapter.refresh();
		mListView.setSelection(mListView.getCount() - 1);
		mEditTextContent.setText("");
		ChattingUtil.getInstance().updateActivities(2, "now");
		setResult(RESULT_OK);
	}

	private void sendPicByUri(Uri selectedImage) {
		// A content URI is resolved through its _data column. A missing column, an empty cursor,
		// or the literal text "null" all count as no picture and show a toast.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex("_data");
			String picturePath = (cursor.moveToFirst() && columnIndex != -1) ? cursor.getString(columnIndex) : null;
			cursor.close();
			cursor = null;
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(ChatActivity.this, getString(R.string.str_chat_cannot_find_pic),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(picturePath);
		} else {
			// With no cursor, the URI path itself is treated as a file path and must exist.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(ChatActivity.this, getString(R.string.str_chat_cannot_find_pic),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendPicture(file.getAbsolutePath());
		}
	}

	private void sendPicture(final String filePath) {
		isNeedToConversation = true;
		String to = toChatUsername;
		// Pictures travel as TXT messages whose message_type is IMAGE and whose message_data holds
		// the local path; the body is only the image digest text.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			if (conversation.getLastMessage() != null) {
				message.setAttribute("group_info", conversation.getLastMessage()
						.getStringAttribute("group_info", ""));
			}
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(to);
		JSONObject json = new JSONObject();
		try {
			json.put("local_path", filePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("message_data", "" + json);
		message.setAttribute("message_type", "IMAGE");
		JSONObject user_info = new JSONObject();
		try {
			AccountInfoPrefs account = AccountInfoPrefs.getInstance(getApplicationContext());
			user_info.put("nick", account.getUserNick());
			user_info.put("uid", account.getUserUid());
			user_info.put("avatar", account.getUserLogo());
			user_info.put("level", "" + user_level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("user_info", user_info.toString());
		message.setAttribute("client_vcode", "" + versionCode);
		message.setAttribute("protocol_vcode", "1");
		TextMessageBody txtBody = new TextMessageBody(getString(R.string.msg_digest_image));
		// 设置消息body
		message.addBody(txtBody);
		conversation.addMessage(message);
		// The adapter is set again before the refresh, which resets the list before the scroll to
		// the last row.
		mListView.setAdapter(mAdapter);
		mAdapter.refresh();
		mListView.setSelection(mListView.getCount() - 1);
		setResult(RESULT_OK);
		ChattingUtil.getInstance().updateActivities(2, "now");
	}

	private void sendContact(JSONObject user) {
		// A null user sends nothing.
		if (user != null) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == CHATTYPE_GROUP) {
				if (conversation.getLastMessage() != null) {
					message.setAttribute("group_info", conversation.getLastMessage()
							.getStringAttribute("group_info", ""));
				}
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			message.setAttribute("message_data", user.toString());
			message.setAttribute("message_type", "CONTACT");
			JSONObject user_info = new JSONObject();
			try {
				AccountInfoPrefs account = AccountInfoPrefs.getInstance(getApplicationContext());
				user_info.put("nick", account.getUserNick());
				user_info.put("uid", account.getUserUid());
				user_info.put("avatar", account.getUserLogo());
				user_info.put("level", "" + user_level);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			message.setAttribute("user_info", user_info.toString());
			message.setAttribute("client_vcode", "" + versionCode);
			message.setAttribute("protocol_vcode", "1");
			String digest = "";
			// A card with no nick leaves the digest empty, so the body is just the contact prefix.
			try {
				digest = user.getString("nick");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			TextMessageBody txtBody = new TextMessageBody(getString(R.string.send_contact_prefix) + digest);
			// 设置消息body
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);
			mAdapter.refresh();
			mListView.setSelection(mListView.getCount() - 1);
			mEditTextContent.setText("");
			ChattingUtil.getInstance().updateActivities(2, "now");
			setResult(RESULT_OK);
		}
	}

	/**
	 * Switches to voice input by hiding the text field and both panels and showing the
	 * press-to-speak button. The tapped voice button is hidden and the keyboard button shown in
	 * its place.
	 */
	public void setModeVoice(View view) {
		hideKeyboard();
		mEditTextContent.requestFocus();
		mEditTextContent.requestFocusFromTouch();
		edittext_layout.setVisibility(View.GONE);
		more.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		buttonSetModeKeyboard.setVisibility(View.VISIBLE);
		buttonSend.setVisibility(View.GONE);
		btnMore.setVisibility(View.VISIBLE);
		ll_more.setVisibility(View.VISIBLE);
		buttonPressToSpeak.setVisibility(View.VISIBLE);
		btn_exp.setImageResource(R.drawable.close_chat_button_style);
		fl_exp.setVisibility(View.GONE);
	}

	/**
	 * 显示语音图标按钮
	 * 
	 * @param view
	 */
	public void setModeKeyboard(View view) {
		// Reverses setModeVoice and asks the input method to show the keyboard for the text field.
		edittext_layout.setVisibility(View.VISIBLE);
		more.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		buttonSetModeVoice.setVisibility(View.VISIBLE);
		mEditTextContent.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditTextContent, 0);

		buttonPressToSpeak.setVisibility(View.GONE);
		if (TextUtils.isEmpty(mEditTextContent.getText())) {
			btnMore.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.VISIBLE);
			buttonSend.setVisibility(View.GONE);
		} else {
			btnMore.setVisibility(View.GONE);
			ll_more.setVisibility(View.GONE);
			buttonSend.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created on the first emoticon panel open and then reused.
	 */
	private EmoticonPagerView expView;
	/**
	 * Group id from the latest refresh type 8 or 9. Type 7 ignores that id, so one departure is
	 * not announced twice.
	 */
	private String desGroupId = "";
	BaseButton systemMsgClear;

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume. isThread and isContact are cleared before use, so a share or
		// contact payload from the intent is sent once, and only when a uid is stored; otherwise a
		// login toast is shown.
		mAdapter.refresh();
		if (isThread) {
			isThread = false;
			if (!TextUtils.isEmpty(synPreferences.getUid())) {
				sendThread(title, cover, go, type);
			} else {
				AppUtils.showToast(getApplicationContext(), getString(R.string.str_remind_login));
			}
		}
		if (isContact) {
			isContact = false;
			if (!TextUtils.isEmpty(synPreferences.getUid())) {
				if (!TextUtils.isEmpty(user_info)) {
					try {
						JSONObject user = new JSONObject(user_info);
						sendContact(user);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Cleared after the first attempt, so even a malformed payload is not retried.
					user_info = "";
				}

			} else {
				AppUtils.showToast(getApplicationContext(), getString(R.string.str_remind_login));
			}
		}
	}

	/**
	 * Runs delayed UI steps and the credits toast on the main thread, and skips them all while
	 * isActivityRun is false. 1000 opens the emoticon panel 300 ms after btn_exp, 1001 toggles
	 * recording 50 ms after the record fragment is added, and 1004 shows the credits score.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isActivityRun) {
				switch (msg.what) {
					case 1000:
						fl_exp.setVisibility(View.VISIBLE);
						break;
					case 1001:
						if (recordFragment != null) {
							recordFragment.toggleRecording();
						}
						break;
					case 1004:
						AppUtils.showCreditsToast(getApplicationContext(), msg.arg1, getString(R.string.thread), false);
						break;
				}
			}
		}
	};

	/**
	 * Asks for confirmation before clearing the whole conversation. Afterwards the clear button
	 * stays visible only if messages remain.
	 */
	public void toClearSystemMsg(View view) {
		TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.setTitle(getString(R.string.delete_msg));
		dialog.setMessage(getString(R.string.delete_tips));
		dialog.setNegativeButton(getString(R.string.systemMsg_cancel), null);
		dialog.setPositiveButton(getString(R.string.systemMsg_delete), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空会话
				EMChatManager.getInstance().clearConversation(toChatUsername);
				mAdapter.refresh();
				if (conversation != null && conversation.getMsgCount() > 0) {
					systemMsgClear.setVisibility(View.VISIBLE);
				} else {
					systemMsgClear.setVisibility(View.GONE);
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Opening the same chat again reuses this screen. A different id, including a missing
		// userId extra, finishes this screen and starts a fresh one with the new intent.
		String username = intent.getStringExtra("userId");
		AppUtils.log("zhangsan--->onNewIntent");
		fromNotification = intent.getBooleanExtra("fromNotification", false);
		ApplicationManager.getInstance().removeTagCount(username);
		if (conversation != null) {
			conversation.resetUnsetMsgCount();
		}
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen releases the wake lock if held and stops any voice message still
		// playing.
		if (wakeLock.isHeld())
			wakeLock.release();
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister errors, such as a receiver that was never registered, are swallowed so that
		// bitmap recycling still runs.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}// 注销广播接收者

		if (mAdapter != null) {
			mAdapter.recycleBitmap();
		}
	}


	/**
	 * Three-way toggle: a hidden more panel opens with the emoticons closed; an open panel with
	 * emoticons showing closes only the emoticons; otherwise the panel closes.
	 */
	public void more(View view) {
		if (more.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			more.setVisibility(View.VISIBLE);
			fl_exp.setVisibility(View.GONE);
		} else {
			if (fl_exp.getVisibility() == View.VISIBLE) {
				fl_exp.setVisibility(View.GONE);
				btn_exp.setImageResource(R.drawable.close_chat_button_style);
			} else {
				more.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:// 发送按钮
				String text = mEditTextContent.getText().toString();
				// Sending needs a stored uid; without one only a login toast is shown.
				if (!TextUtils.isEmpty(synPreferences.getUid())) {
					sendText(text);
				} else {
					AppUtils.showToast(getApplicationContext(), getString(R.string.str_remind_login));
				}
				break;
			case R.id.btn_more:
				// The more button opens the picture picker, whose result arrives as
				// REQUEST_CODE_CAMERA.
				selectPicFromCamera();
				break;
			case R.id.btn_exp:
				if (fl_exp.getVisibility() != View.VISIBLE) {
					// Opening emoticons from voice mode first restores the text field and the
					// send-or-more button rule.
					if (edittext_layout.getVisibility() == View.GONE) {
						edittext_layout.setVisibility(View.VISIBLE);
						buttonSetModeKeyboard.setVisibility(View.GONE);
						buttonSetModeVoice.setVisibility(View.VISIBLE);
						buttonPressToSpeak.setVisibility(View.GONE);
						if (TextUtils.isEmpty(mEditTextContent.getText())) {
							btnMore.setVisibility(View.VISIBLE);
							ll_more.setVisibility(View.VISIBLE);
							buttonSend.setVisibility(View.GONE);
						} else {
							btnMore.setVisibility(View.GONE);
							ll_more.setVisibility(View.GONE);
							buttonSend.setVisibility(View.VISIBLE);
						}
					}
					more.setVisibility(View.VISIBLE);
					btn_exp.setImageResource(R.drawable.close_chat_button_style);
					if (expView == null) {
						expView = new EmoticonPagerView(ChatActivity.this, onItemExpressionListener);
						fl_exp.addView(expView);
					}
					hideKeyboard();
					mEditTextContent.requestFocus();
					mEditTextContent.requestFocusFromTouch();
					// The emoticon panel is shown 300 ms later through handler message 1000, after
					// the keyboard has been asked to hide.
					mHandler.sendEmptyMessageDelayed(1000, 300);
				} else {
					more.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEditTextContent, 0);
					btn_exp.setImageResource(R.drawable.close_chat_button_style);
					fl_exp.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}

	}

	OnEmoticonClickListener onItemExpressionListener = new OnEmoticonClickListener() {
		@Override
		public void onExpClick(int index) {
			// Index 16 is handled as the delete key; every other index inserts the emoticon at
			// that index.
			if (index == 16) {
				deleteOneExpression();
			} else {
				addOneExpression(index);
			}
		}
	};

	/**
	 * 在光标处插入表情
	 */
	public void addOneExpression(int index) {
		// Inserts the emoticon's name text at the cursor with an EmoticonSpan over its whole
		// length, so it is drawn as the image but stays plain text in the field. Descriptions,
		// names and drawables are parallel arrays indexed by the same index, and any failure such
		// as an index out of range is logged.
		final int mCursorPos = android.text.Selection.getSelectionEnd(mEditTextContent.getText());
		try {
			String[] descriptions = EmoticonLookup.getInstance(this).getDescriptions();
			String[] emoticonTexts = EmoticonLookup.getInstance(this).getNames();
			// 添加表情
			Drawable mDrawable = EmoticonLookup.getInstance(this).getDrawables()[index];
			mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
			EmoticonSpan span = new EmoticonSpan(mDrawable, descriptions[index], emoticonTexts[index]);
			SpannableString spannableString = new SpannableString(emoticonTexts[index].toString());
			spannableString.setSpan(span, 0, spannableString.toString().length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mEditTextContent.getText().insert(mCursorPos, spannableString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 表情删除键监听
	 */
	public void deleteOneExpression() {
		try {
			// Deletes the whole emoticon that ends at the cursor, or else one character. Spans are
			// scanned from last to first until one ends at the cursor.
			EmoticonSpan[] span = mEditTextContent.getText().getSpans(0, mEditTextContent.length(),
					EmoticonSpan.class);
			int mCursorPos = mEditTextContent.getSelectionStart();
			int spanIdx = span.length - 1;
			while (spanIdx >= 0 && mEditTextContent.getText().getSpanEnd(span[spanIdx]) != mCursorPos) {
				spanIdx--;
			}
			Editable text = mEditTextContent.getText();
			Spannable mSpanText = mEditTextContent.getEditableText();
			int end = -1, start = -1;
			// 表情span不为空，则获取其开始和截止位置
			if (spanIdx >= 0) {
				start = mSpanText.getSpanStart(span[spanIdx]);
				end = mSpanText.getSpanEnd(span[spanIdx]);
			}
			// 表情的结束位置只能是光标所在位置
			if (end != -1 && end == mCursorPos) {
				// For example, with text hi plus a span over 2 to 9 and the cursor at 9,
				// characters 2 to 9 are removed and the cursor moves to 2.
				text.delete(start, end);
				mSpanText.removeSpan(span[spanIdx]);
			} else {
				// At cursor 0 this delete gets a start of -1, which throws and is caught below,
				// leaving the text unchanged.
				text.delete(mCursorPos - 1, mCursorPos);
			}

			mEditTextContent.setSelection(end != -1 && end == mCursorPos ? start : mCursorPos - 1);
			mEditTextContent.setFocusable(true);
			mEditTextContent.requestFocus();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void editClick(View view) {
		// Tapping the edit area scrolls to the newest message and closes an open more panel.
		mListView.setSelection(mListView.getCount() - 1);
		if (more.getVisibility() == View.VISIBLE) {
			more.setVisibility(View.GONE);
			btn_exp.setImageResource(R.drawable.close_chat_button_style);
		}
	}

	/**
	 * 打开图片选择页面
	 */
	public void selectPicFromCamera() {
		// The picker returns lists of picture paths and orientations, which onActivityResult
		// handles under REQUEST_CODE_CAMERA.
		Intent intent = new Intent(this, SelectPicturesFromDeviceActivity.class);
		intent.putExtra("modeType", 0);
		intent.putExtra("isFromExistPublish", true);
		intent.putExtra("actionType", 2);
		intent.putExtra("only", true);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic GET_CONTENT for images is used; later versions pick from the
		// external image store. Either returns a URI that sendPicByUri resolves.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 选择联系人
	 *
	 */
	public void selectContact() {
		// The picker returns the chosen friend as a user_info JSON string, handled under
		// REQUEST_CODE_SEND_USER_CARD.
		Intent intent = new Intent(this, FriendContactsActivity.class);
		intent.putExtra("isSelectContact", true);
		intent.putExtra("type", 1);
		intent.putExtra("targetUid", synPreferences.getUid());
		startActivityForResult(intent, REQUEST_CODE_SEND_USER_CARD);
	}


	/**
	 * With isFinish false, shows the container, adds the fragment and posts message 1001 so
	 * recording toggles 50 ms after the commit. With isFinish true, removes the fragment, clears
	 * recordFragment and hides the container. commitAllowingStateLoss keeps the commit from
	 * throwing after state has been saved.
	 */
	void recordVoiceFragment(boolean isFinish) {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTran = fragmentManager.beginTransaction();
		if (recordFragment == null) {
			recordFragment = new ChatVoiceRecordFragment();
			recordFragment.setListener(new RecordListener() {
				@Override
				public void onCompletion(String audioPath) {
					if (TextUtils.isEmpty(audioPath)) {
						recordVoiceFragment(true);
					} else {
						// The recorded seconds must be read before recordVoiceFragment(true)
						// clears recordFragment. A clip of 0 seconds is not sent.
						int audioSecond = recordFragment.getRecordedSeconds();
						recordVoiceFragment(true);
						if (audioSecond > 0) {
							sendVoice(audioPath, "", Integer.toString(audioSecond), false);
						}
					}
				}

				@Override
				public void onReachMaxLimit(String path) {
				}
			});
		}

		if (isFinish) {
			fragmentTran.remove(recordFragment);
			fragmentTran.commitAllowingStateLoss();
			recordFragment = null;
			ll_record_fragment.setVisibility(View.GONE);
		} else {
			ll_record_fragment.setVisibility(View.VISIBLE);
			fragmentTran.add(R.id.ll_record_fragment, recordFragment);
			fragmentTran.commitAllowingStateLoss();
			mHandler.sendEmptyMessageDelayed(1001, 50);
		}
	}

	/**
	 * Compares the event's raw screen position with the view's on-screen box, with strict bounds.
	 * For a view at 100,500 sized 200 by 80, a touch at 150,540 is inside, and one at exactly
	 * 100,540 is not.
	 */
	final boolean inRageOfView(View view, MotionEvent e) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		if (e.getRawX() > x && e.getRawY() > y &&
				e.getRawX() < x + view.getWidth() &&
				e.getRawY() < y + view.getHeight()) {
			return true;
		}
		return false;
	}

	final void hideKeyboard() {
		// Nothing happens when the window mode is STATE_HIDDEN or when no view has focus to supply
		// a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 检查是否在屏蔽列表
	 * 
	 */
	private void checkIsNotify(String hxId, int type) {
		// Shows the no-remind icon when the id is in the cached friend or group list for this chat
		// type. An empty id or a null list leaves the icon as it is.
		if (TextUtils.isEmpty(hxId)) {
			return;
		}
		List<String> results = null;
		if (type == ChatActivity.CHATTYPE_SINGLE) { // 单聊
			results = ChattingUtil.getInstance().readCacheNoRemindFriends();
		} else { // 群组
			results = ChattingUtil.getInstance().readCacheNoRemindGroups();
		}

		if (results != null) {
			boolean isShow = false;
			for (String result : results) {
				if (result.equals(hxId)) {
					isShow = true;
					break;
				}
			}

			if (isShow) {
				no_remind_iv.setVisibility(View.VISIBLE);
			} else {
				no_remind_iv.setVisibility(View.GONE);
			}
		}
		results = null;
	}

	/**
	 * Callback given to MessageAdapter; reSendMessage runs resendMessage on the position stored in
	 * resendPos.
	 */
	public interface MessageCallbackListener {
		void reSendMessage();
	}

	private MessageCallbackListener messageCallbackListener = new MessageCallbackListener() {
		@Override
		public void reSendMessage() {
			resendMessage();
		}
	};

	void resendMessage() {
		// Setting the status back to CREATE, then refreshing, makes the message at resendPos
		// appear as new again and scrolls to it.
		conversation.getMessage(resendPos).status = EMMessage.Status.CREATE;
		mAdapter.refresh();
		mListView.setSelection(resendPos);
		ChattingUtil.getInstance().updateActivities(2, "now");
	}

	/**
	 * Shared by all instances because it is static, and written before resendMessage runs.
	 */
	public static int resendPos;

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	protected void forwardMessage(String forward_msg_id) {
		// TXT messages whose type is THREAD, IMAGE or VOICE are forwarded as cards, and other TXT
		// messages as their plain text. SDK image messages resend their local file, or its
		// thumbnail path when the file is gone, and are skipped when there is no local URL. Other
		// message types are ignored.
		EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		EMMessage.Type type = forward_msg.getType();

		switch (type) {
			case TXT:
				// 拿到原文本消息内容
				String message = ((TextMessageBody) forward_msg.getBody()).getMessage();
				String message_type = forward_msg.getStringAttribute("message_type", "");
				if (message_type.equals("THREAD")) {
					// 处理分享消息
					forwardMediaMessage(forward_msg);
				} else if (message_type.equals("IMAGE")) {
					// 处理图片消息
					forwardMediaMessage(forward_msg);
				} else if (message_type.equals("VOICE")) {
					// 处理语音消息
					forwardMediaMessage(forward_msg);
				} else {// 处理普通消息
					sendText(message);
				}
				break;
			case IMAGE: // 图片则可以直接发送
				ImageMessageBody imgBody = (ImageMessageBody) forward_msg.getBody();
				String localUrl = imgBody.getLocalUrl();
				if (localUrl != null) {
					File file = new File(localUrl);
					if (!file.exists()) {
						localUrl = ThumbnailPathUtils.getThumbnailPath(localUrl);
					}
					sendPicture(localUrl);
				}
				break;
			default:
				break;
		}
	}

	private void forwardMediaMessage(EMMessage forward_msg) {
		isNeedToConversation = true;
		EMMessage textMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == ChatActivity.CHATTYPE_GROUP) {
			if (conversation.getLastMessage() != null) {
				textMsg.setAttribute("group_info", conversation.getLastMessage()
						.getStringAttribute("group_info", ""));
			}
			textMsg.setChatType(EMMessage.ChatType.GroupChat);
		}
		// The body is the recommend prefix plus a digest. For example, a thread titled Spring run
		// gives the prefix followed by Spring run, while bad thread JSON leaves only the prefix.
		StringBuffer buffer = new StringBuffer(getString(R.string.str_chat_recommend));
		// 获取属性
		String fm_message_type = forward_msg.getStringAttribute("message_type", "");
		// 获取标题
		if (!TextUtils.isEmpty(fm_message_type)) {
			if (fm_message_type.equalsIgnoreCase("THREAD")) {
				String message_data = forward_msg.getStringAttribute("message_data", "");
				try {
					JSONObject json = new JSONObject(message_data);
					buffer.append(json.getString("title"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (fm_message_type.equalsIgnoreCase("IMAGE")) {
				buffer.append(getString(R.string.msg_digest_image));
			} else if (fm_message_type.equalsIgnoreCase("VOICE")) {
				buffer.append(getString(R.string.voice));
			}

		}
		// message_data and message_type are copied unchanged from the original message.
		String message_data = forward_msg.getStringAttribute("message_data", "");
		textMsg.setAttribute("message_data", message_data);
		textMsg.setAttribute("message_type",
				forward_msg.getStringAttribute("message_type", ""));
		JSONObject user_info = new JSONObject();
		try {
			AccountInfoPrefs account = AccountInfoPrefs.getInstance(getApplicationContext());
			user_info.put("nick", account.getUserNick());
			user_info.put("uid", account.getUserUid());
			user_info.put("avatar", account.getUserLogo());
			user_info.put("level", "" + user_level);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		textMsg.setAttribute("user_info", user_info.toString());
		textMsg.setAttribute("client_vcode", "" + versionCode);
		textMsg.setAttribute("protocol_vcode", "1");
		TextMessageBody txtBody = new TextMessageBody(buffer.toString());
		// 设置消息body
		textMsg.addBody(txtBody);
		textMsg.setReceipt(toChatUsername);
		conversation.addMessage(textMsg);
		mAdapter.refresh();
		mListView.setSelection(mListView.getCount() - 1);
		mEditTextContent.setText("");
		ChattingUtil.getInstance().updateActivities(2, "now");
		setResult(RESULT_OK);
	}

	void sendVoice(String audioPath, String audioLen, String second, boolean move2Next) {
		// Only an existing, non-empty file is sent. A seconds string that is not an integer throws
		// at parseInt, which the outer catch logs, and nothing is added.
		if (new File(audioPath).exists() && new File(audioPath).length() > 0) {
			try {
				isNeedToConversation = true;
				String to = toChatUsername;
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				if (chatType == CHATTYPE_GROUP) {
					if (conversation.getLastMessage() != null) {
						message.setAttribute("group_info", conversation.getLastMessage()
								.getStringAttribute("group_info", ""));
					}
					message.setChatType(EMMessage.ChatType.GroupChat);
				}
				// 设置要发给谁,用户username或者群聊groupid
				message.setReceipt(to);
				// 把录音存放到message中
				int voiceLength = Integer.parseInt(second);
				JSONObject json = new JSONObject();
				try {
					json.put("local_path", audioPath);
					json.put("len", voiceLength);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// For example, a 7-second clip stores local_path and len 7 in message_data, and
				// the body is just the voice digest text.
				message.setAttribute("message_data", "" + json);
				message.setAttribute("message_type", "VOICE");
				JSONObject user_info = new JSONObject();
				try {
					AccountInfoPrefs account = AccountInfoPrefs.getInstance(getApplicationContext());
					user_info.put("nick", account.getUserNick());
					user_info.put("uid", account.getUserUid());
					user_info.put("avatar", account.getUserLogo());
					user_info.put("level", "" + user_level);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				message.setAttribute("user_info", user_info.toString());
				message.setAttribute("client_vcode", "" + versionCode);
				message.setAttribute("protocol_vcode", "1");
				TextMessageBody txtBody = new TextMessageBody(getString(R.string.voice));
				// 设置消息body
				message.addBody(txtBody);

				conversation.addMessage(message);
				mAdapter.refresh();
				mListView.setSelection(mListView.getCount() - 1);
				setResult(RESULT_OK);

				ChattingUtil.getInstance().updateActivities(2, "now");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void refresh(int type, Object o, boolean result) {
		switch (type) {
			case 1: // 刷新消息
				if (result) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 6: // 屏蔽状态改变
				HashMap<String, String> map = (HashMap<String, String>) o;
				String unionId = map.get("hx_id");
				String isBlock = map.get("isBlock");
				if (toChatUsername.equals(unionId)) {
					if (isBlock.equals("1")) {
						no_remind_iv.setVisibility(View.VISIBLE);
					} else if (isBlock.equals("0")) {
						no_remind_iv.setVisibility(View.GONE);
					}
				}
				break;
			case 7:
				String has_id = (String) o;
				if (!desGroupId.equals(has_id) && toChatUsername.equals(has_id)) {
					AppUtils.showToast(this, getString(R.string.str_chat_own_group_left));
					finish();
				}
				break;
			case 8:
				desGroupId = (String) o;
				if (toChatUsername.equals(desGroupId)) {
					AppUtils.showToast(this, getString(R.string.group_dessolve));
					finish();
				}
				break;
			case 9:
				desGroupId = (String) o;
				if (toChatUsername.equals(desGroupId)) {
					finish();
				}
				break;
		}
	}

	private void addUserToBlacklist(String toBeAddUser) {
	}

}
