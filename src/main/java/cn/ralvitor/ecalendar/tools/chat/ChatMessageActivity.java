/*
 * Shows a message list built from the locally stored chat SDK conversation named by the "userId"
 * extra, and lets the user reply to a listed comment. onCreate reads the extras and login data,
 * and initView wires the views and listeners. setData then parses each stored message's
 * "message_data" JSON into ForumMessageBean rows, sorts them newest first and posts message 1 so
 * the handler builds MyAdapter. The "msg_type" extra is fixed for the activity and decides how
 * MyAdapter draws rows and whether a tapped row opens a thread. Replies run on a background thread
 * in replyThread, and each outcome, like each layout resize, comes back as a numbered message that
 * the handler applies on the main thread, resetting the shared reply-target fields where needed.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.net.ServerApi;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonLookup;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonPagerView;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonSpan;
import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.tools.meili.PersonalPageActivity;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.tools.task.util.ResizeListener;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息记录/回复/系统公告
 * 
 */
public class ChatMessageActivity extends EFragmentActivity implements android.view.View.OnClickListener {
	/**
	 * Values carried in arg1 of message 1022. BIGGER means the root layout grew by at least the 50
	 * dp threshold; SMALLER means it shrank or grew by less.
	 */
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private ResizeLayout resizeLayout_root;
	ArrayList<ForumMessageBean> listData = new ArrayList<ForumMessageBean>();
	Context ctx;
	MyListView myListView;
	MyAdapter myAdapter;
	FrameLayout fl_exp;
	private EmoticonPagerView expView;
	ImageView btn_exp;
	BaseEditText et_reply_content;
	private BaseButton btn_commit;
	private BaseButton btn_back;
	private BaseTextView tv_empty_all;
	LinearLayout ll_bottom_reply;
	public int msg_type;
	String toChatUsername = "";
	String temp_replyNick = "";
	/**
	 * Reply target chosen by tapping a row's reply view; -1 means none. comment_id is sent only
	 * when above 0. It is cleared after a successful send and on a BIGGER resize, and it is set to
	 * -1 at commit when the hint has no "@".
	 */
	int comment_id = -1, thread_id = -1;
	String reply_to_uid = "", login_uid, login_auth_token;
	private EMConversation conversation;
	/**
	 * Set while a reply request is in flight so further commit taps are ignored; the request
	 * thread's finally block resets it.
	 */
	boolean isReplying = false;
	/**
	 * Set by the emoticon button so the next BIGGER resize message only clears this flag instead
	 * of closing the reply bar and dropping the reply target.
	 */
	boolean isClickBtnExp = false;

	/**
	 * Created as a field on the main thread, so messages posted from the reply thread are handled
	 * there. Each case keys on msg.what.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by setData once rows exist. The first time it creates and attaches the
			// adapter; after that it only refreshes it. With no stored messages it is never
			// posted, so myAdapter stays null.
			case 1:
				if (myAdapter == null) {
					myAdapter = new MyAdapter(ctx);
					myListView.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}
				break;
			case 5:
				if (myAdapter != null)
					myAdapter.notifyDataSetChanged();
				break;
			case 6:
				AppUtils.showToast(ChatMessageActivity.this, getString(R.string.send_message_failed));
				break;
			case 1001: // 评论成功。
				AppUtils.showToast(ctx, getString(R.string.publish_success));
				// arg1 carries the credits value from the server result; any positive value shows
				// the level-up dialog.
				if (msg.arg1 > 0) {
					LevelDialogs.showFlipDialog(ChatMessageActivity.this, msg.arg1,
							getString(R.string.level_up_up_tips), false);
				}
				// A hint containing "@" marks an active reply target set by addOneTextSpan. The
				// plain hint comes back and the target fields are cleared, so the next send
				// carries no comment_id.
				if (et_reply_content.getHint().toString().trim().contains("@")) {
					et_reply_content.setHint(getResources().getString(R.string.reply_hint));
				}
				et_reply_content.setText("");
				temp_replyNick = "";
				comment_id = -1;
				reply_to_uid = "";
				break;
			case 1002: // 网络问题。
				AppUtils.showToast(ctx, getString(R.string.publish_failed));
				break;
			case 1009: // 清理评论相关。
				fl_exp.setVisibility(View.GONE);
				ll_bottom_reply.setVisibility(View.GONE);
				closeSoftInput();
				break;
			// Sent by the root layout's resize listener with arg1 set to BIGGER or SMALLER.
			case 1022:
				if (msg.arg1 == BIGGER) {
					// On growth, if the emoticon button caused it, only the flag is consumed.
					// Otherwise the reply bar closes and the reply target is dropped.
					if (isClickBtnExp) {
						isClickBtnExp = false;
					} else {
						ll_bottom_reply.setVisibility(View.GONE);
						et_reply_content.setText("");
						temp_replyNick = "";
						comment_id = -1;
						reply_to_uid = "";
					}
				} else {
					// On a shrink or small growth the emoticon panel is hidden and the button icon
					// is reset, so the panel and the keyboard are not both open.
					fl_exp.setVisibility(View.GONE);
					btn_exp.setImageResource(R.drawable.chat_bar_add_btn_selector);
				}
				break;
			case 1025:
				new LoginPromptDialog(ctx, true).showDialog();
				break;
			case 1026:
				// Any result code other than 1000 and 1004 lands here. Only 1005 with description
				// "forbidden" gets its own toast; every other code is appended to the failure
				// text. For example, 1003 shows the failure text followed by "(1003)".
				ResultBean bean = (ResultBean) msg.obj;
				if (bean != null) {
					if (bean.resultCode.equals("1005")) {
						if (bean.resultDes.equalsIgnoreCase("forbidden")) {
							AppUtils.showToast(ctx, getString(R.string.sended_und));
						} else {
							AppUtils.showToast(ctx, getString(R.string.publish_failed) + "(" + bean.resultCode + ")");
						}
					} else {
						AppUtils.showToast(ctx, getString(R.string.publish_failed) + "(" + bean.resultCode + ")");
					}
				}
				break;

			// Posted 50 ms after the emoticon button asks the keyboard to close.
			case 1027:
				fl_exp.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * Only sets the hint to "@" plus the nick and focuses the field; no span is inserted. That "@"
	 * in the hint is the flag read by the commit button and by message 1001.
	 */
	void addOneTextSpan(String nickName) {
		et_reply_content.setHint("@" + nickName);
		et_reply_content.setFocusable(true);
		et_reply_content.requestFocus();
	}

	private void initView() {
		resizeLayout_root = (ResizeLayout) findViewById(R.id.rootLayout);
		// Growth threshold in pixels above which a resize counts as BIGGER.
		final int closeRelationAutos = AppUtils.dipToPx(ctx, 50.0f);
		resizeLayout_root.setOnResizeListener(new ResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				// Example with a 100 px threshold: 700 to 1200 grows by 500, so BIGGER; 700 to 750
				// grows by 50, so SMALLER; 1200 to 700 shrinks, so SMALLER. Equal heights also
				// give SMALLER, since a growth of 0 is below the threshold.
				if (h < oldh) {
					change = SMALLER;
				} else if ((h - oldh) < closeRelationAutos) {
						change = SMALLER;
				}else {
					change = BIGGER;
				}

				Message msg = new Message();
				msg.what = 1022;
				msg.arg1 = change;
				handler.sendMessage(msg);
			}
		});

		fl_exp = (FrameLayout) findViewById(R.id.fl_exp);
		btn_exp = (ImageView) findViewById(R.id.btn_exp);
		btn_exp.setOnClickListener(this);
		et_reply_content = (BaseEditText) findViewById(R.id.et_reply_content);
		et_reply_content.setOnClickListener(this);
		et_reply_content.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			private CharSequence changedText;
			private final int maxNum = 600;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changedText = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = et_reply_content.getSelectionStart();
				selectionEnd = et_reply_content.getSelectionEnd();
				// The limit counts encoded bytes, not characters: with Android's default UTF-8 a
				// CJK character costs 3 of the 600 bytes, so about 200 such characters fit. When
				// the limit is passed, as many characters just before the cursor as needed to fit
				// are removed and the cursor moves to the end.
				if (changedText.toString().getBytes().length > maxNum) {
					AppUtils.cutToBytes(s, selectionStart > 0 ? selectionStart : s.length(), maxNum);
					// The watcher is detached while the trimmed text is written back, so setText
					// does not trigger afterTextChanged again on its own change.
					et_reply_content.removeTextChangedListener(this);
					et_reply_content.setText(s);
					et_reply_content.addTextChangedListener(this);
					// The cursor goes to the end because the saved selection may lie past the
					// shortened text.
					et_reply_content.setSelection(et_reply_content.getText().length());
					AppUtils.showToast(ctx, getResources().getString(R.string.more_than_600));
				}

			}
		});
		btn_commit = (BaseButton) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		ll_bottom_reply = (LinearLayout) findViewById(R.id.ll_bottom_reply);
		btn_back = (BaseButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_empty_all = (BaseTextView) findViewById(R.id.tv_empty_all);
		tv_empty_all.setOnClickListener(this);
		myListView = (MyListView) findViewById(R.id.listView);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only comment (1) and reply (2) lists open the thread, passing the row's
				// thread_id as a string under "id". The local thread_id shadows the field, so the
				// reply target is untouched. Type 9 rows do nothing.
				if (msg_type == 1 || msg_type == 2) {
					int thread_id = listData.get(position).thread_id;
					Intent it_post = new Intent(ctx, ThreadMediaDetailActivity.class);
					it_post.putExtra("id", "" + thread_id);
					startActivity(it_post);
				} else if (msg_type == 9) {
				}
			}
		});
	}

	/**
	 * Sends the reply on a new thread so the network call stays off the main thread, and reports
	 * back only through handler messages. The arguments are the field values at the moment of
	 * commit.
	 */
	private void replyThread(final int comment_id, final int thread_id, final String reply_to_uid,
			final String replyconmment_cont) {
		// A call made while a request is pending returns without doing anything, and the typed
		// text stays in the box.
		if (!isReplying) {
			isReplying = true;
			Thread thread = new Thread() {
				@Override
				public void run() {
					ServerApi serverApi = new ServerApi(ctx);
					LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
					hashMap.put("auth_token", login_auth_token);
					hashMap.put("uid", login_uid);
					hashMap.put("thread_id", "" + thread_id);
					// With comment_id -1 (no reply target) the key is omitted. reply_to_uid is
					// sent either way.
					if (comment_id > 0) {
						hashMap.put("comment_id", "" + comment_id);
					}
					hashMap.put("reply_to_uid", reply_to_uid);
					hashMap.put("content", replyconmment_cont);
					hashMap.put("is_anonymous", "0");
					try {
						// Result mapping: 1000 posts 1001 with the credits; 1004 posts 1025, the
						// login prompt; any other code posts 1026 with the bean; a null bean or a
						// JSONException posts 1002.
						ResultBean bean = serverApi.operateThread(2, hashMap);
						if (bean != null) {
							if (bean.resultCode.equals("1000")) { // 评论成功。
								Message msg = handler.obtainMessage();
								msg.what = 1001;
								msg.arg1 = bean.credits;
								handler.sendMessage(msg);
							} else if (bean.resultCode.equals("1004")) {// 用户未登入。
								handler.sendEmptyMessage(1025);
							} else {
								Message msg = handler.obtainMessage();
								msg.what = 1026;
								msg.obj = bean;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(1002);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1002);
					} finally {
						// Runs whatever the outcome, after the result message is queued. Message
						// 1009 is therefore handled after that result, hiding the reply bar,
						// emoticon panel and keyboard.
						isReplying = false;
						handler.sendEmptyMessage(1009); // *清理评论相关。
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * Called once, from onCreate, to read every stored message of the conversation. Rows are
	 * appended to listData, so calling it again would add them a second time.
	 */
	private void setData() {
		// The unread count is cleared on opening, before any rows are built.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		// 清除未读消息
		conversation.resetUnsetMsgCount();
		// 数据库中是否有聊天记录
		if (conversation.getAllMessages().size() > 0) {
			for (int i = 0; i < conversation.getAllMessages().size(); i++) {
				EMMessage message = conversation.getMessage(i);
				ForumMessageBean msg = new ForumMessageBean(msg_type);
				String jsonStr = message.getStringAttribute("message_data", "");
				AppUtils.log("ChatMessageActivity message_data:" + jsonStr);
				JSONObject json;
				try {
					// Each key falls back to "" or 0 when absent. If parsing fails or a value has
					// the wrong type, the exception is only printed and the row is still added.
					// Fields assigned before the failure keep their values, and the rest keep the
					// bean's initial values.
					json = new JSONObject(jsonStr);
					msg.uid = json.has("uid") ? json.getString("uid") : "";
					msg.nick = json.has("nick") ? json.getString("nick") : "";
					msg.type = json.has("type") ? json.getString("type") : "";
					msg.cover = json.has("cover") ? json.getString("cover") : "";
					msg.avatar = json.has("avatar") ? json.getString("avatar") : "";
					msg.comment = json.has("comment") ? json.getString("comment") : "";
					msg.content = json.has("content") ? json.getString("content") : "";
					msg.thread_id = json.has("thread_id") ? json.getInt("thread_id") : 0;
					msg.commentId = json.has("commentId") ? json.getInt("commentId") : 0;
					msg.toCommentId = json.has("toCommentId") ? json.getInt("toCommentId") : 0;
					msg.toCommentUid = json.has("toCommentUid") ? json.getString("toCommentUid") : "";
					msg.toCommentNick = json.has("toCommentNick") ? json.getString("toCommentNick") : "";
					msg.toCommentSummary = json.has("toCommentSummary") ? json.getString("toCommentSummary") : "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// These three fields are set whatever the JSON held. create_time is the SDK
				// message time; it drives both the sort and the displayed date.
				msg.msg_type = msg_type;
				msg.create_time = message.getMsgTime();
				msg.date = DateUtils.getTimestampString(new Date(msg.create_time));

				listData.add(msg);
			}

			sortMessagesByTime(listData);
			// The handler builds the adapter on its next turn; myListView is already set because
			// initView ran first.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Sorts in place, newest first: create_time 100, 300, 200 becomes 300, 200, 100. Comparing
	 * with > and < instead of subtracting avoids int overflow on long timestamps. Equal times keep
	 * their order because Collections.sort is stable.
	 */
	private void sortMessagesByTime(List<ForumMessageBean> list) {

		Collections.sort(list, new Comparator<ForumMessageBean>() {
			@Override
			public int compare(ForumMessageBean lhs, ForumMessageBean rhs) {
				long lhsNum = lhs.create_time;
				long rhsNum = rhs.create_time;
				if (lhsNum > rhsNum)
					return -1;
				else if (lhsNum < rhsNum)
					return 1;
				return 0;
			}

		});
	}

	/**
	 * Inserts the emoticon at the cursor as its name text covered by an EmoticonSpan, so the field
	 * shows the drawable while the text holds the name. index selects the same position in
	 * EmoticonLookup's descriptions, names and drawables arrays.
	 */
	public void addOneExpression(int index) {
		// With no selection this is -1 and the insert throws. The catch below absorbs that, as it
		// does an index past the arrays.
		int id = Selection.getSelectionEnd(et_reply_content.getText());
		try {
			String[] descriptions = EmoticonLookup.getInstance(ctx).getDescriptions();
			String[] names = EmoticonLookup.getInstance(ctx).getNames();
			Drawable dr = EmoticonLookup.getInstance(ctx).getDrawables()[index];
			dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());

			EmoticonSpan span = new EmoticonSpan(dr, descriptions[index], names[index]);// 显示表情

			// The span covers the whole name, from 0 to its length. Its exclusive ends keep text
			// typed next to it out of the span.
			SpannableString spannableString = new SpannableString(names[index].toString());
			spannableString.setSpan(span, 0, spannableString.toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			et_reply_content.getText().insert(id, spannableString);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the keyboard for the reply field's window, but only when the input method manager
	 * reports it active.
	 */
	public void closeSoftInput() {
		if (getApplicationContext() != null) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(et_reply_content.getWindowToken(), 0);// 隐藏键盘
			}
		}
	}

	/**
	 * The Unicode object replacement character, which getComment strips from the submitted text.
	 */
	private String SPAN = "\uFFFC";

	/**
	 * Backspace for the emoticon panel: deletes a whole emoticon span when one ends at the cursor,
	 * otherwise one character.
	 */
	public void deleteOneExpression() {
		try {
			EmoticonSpan[] spans = et_reply_content.getText().getSpans(0, et_reply_content.length(),
					EmoticonSpan.class);

			// Scans from the last span backwards for one that ends at the cursor. The loop stops
			// at index 0 without testing it. When no span matches, spanLength ends at 0 (or -1
			// with no spans), and the end == body test below decides whether that span is really
			// removed.
			int spanLength = spans.length - 1;
			int body;

			int selEnd;
			int selStart;
			int end = -1;
			int start = -1;
			body = et_reply_content.getSelectionStart();
			while (spanLength > 0 && et_reply_content.getText().getSpanEnd(spans[spanLength]) != body) {
				spanLength--;
			}
			Editable etext = et_reply_content.getText();
			Spannable spannable = et_reply_content.getEditableText();
			// With no spans, start and end stay -1, so the single-character branch runs.
			if (spans != null && spans.length > 0) {
				selEnd = spannable.getSpanEnd(spans[spanLength]);
				selStart = spannable.getSpanStart(spans[spanLength]);
				end = selEnd;
				start = selStart;
			}
			// Removes a whole emoticon when the cursor sits exactly at the end of one. Otherwise it
			// deletes the single character before the cursor.
			if (end != -1 && end == body) {
				etext.delete(start, end);
				spannable.removeSpan(spans[spanLength]);
			} else {
				// Example: with the cursor at 5, characters 4 to 5 are deleted. With the cursor at
				// 0 the range starts at -1, the delete throws, and the catch leaves the text
				// unchanged.
				etext.delete(body - 1, body);
			}

			// The cursor moves to the end of the text, not to where the deletion happened.
			et_reply_content.setSelection(et_reply_content.length());
			et_reply_content.setFocusable(true);
			et_reply_content.requestFocus();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used both for the empty check and as the sent content. A box holding only spaces or emoticon
	 * placeholder characters therefore counts as empty.
	 */
	public String getComment() {
		String comment = et_reply_content.getText().toString().trim();
		// 删除SPAN表情符
		comment = comment.replaceAll(SPAN, "");
		return comment;
	}

	/**
	 * Panel index 16 acts as delete; every other index inserts that emoticon.
	 */
	OnEmoticonClickListener onItemExpressionListener = new OnEmoticonClickListener() {
		@Override
		public void onExpClick(int index) {
			if (index == 16) {
				deleteOneExpression();
			} else {
				addOneExpression(index);
			}
		}
	};

	/**
	 * Draws listData rows with the item_chat_msg layout, reusing views through Holder. It reads
	 * the outer listData and msg_type directly, and its click listeners write the activity's
	 * reply-target fields.
	 */
	class MyAdapter extends CacheOnlyAdapter {
		private LayoutInflater inflater;
		private Holder holder;
		Context ctx;

		class Holder {
			ETNetworkImageView iv_avatar;
			BaseTextView tv_nickname;
			ETNetworkImageView iv_cover;
			BaseTextView tv_content;
			BaseTextView tv_create_time;
			BaseTextView tv_HUIFU;
			BaseTextView tv_to_nickname;
			BaseTextView tv_to_message;
			ImageView iv_line;
			BaseTextView tv_reply;
		}

		public MyAdapter(Context ctx) {
			super();
			this.ctx = ctx;
		}

		/**
		 * Replaces the activity's own listData field; the adapter keeps no separate list.
		 */
		public void setData(ArrayList<ForumMessageBean> arrList) {
			listData = arrList;
		}

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		/**
		 * getItem returns null and getItemId returns 0; rows are read straight from listData by
		 * position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(ctx);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_chat_msg, null);
				holder = new Holder();

				holder.tv_nickname = (BaseTextView) convertView.findViewById(R.id.tv_nickname);
				holder.tv_content = (BaseTextView) convertView.findViewById(R.id.tv_content);
				holder.tv_create_time = (BaseTextView) convertView.findViewById(R.id.tv_create_time);

				holder.iv_avatar = (ETNetworkImageView) convertView.findViewById(R.id.iv_avatar);

				holder.iv_cover = (ETNetworkImageView) convertView.findViewById(R.id.iv_cover);

				holder.iv_avatar.setDisplayMode(ImageShape.ROUNDED);

				holder.tv_HUIFU = (BaseTextView) convertView.findViewById(R.id.tv_HUIFU);
				holder.tv_to_nickname = (BaseTextView) convertView.findViewById(R.id.tv_to_nickname);
				holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
				holder.tv_to_message = (BaseTextView) convertView.findViewById(R.id.tv_to_message);
				holder.tv_reply = (BaseTextView) convertView.findViewById(R.id.tv_reply);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The five reply-related views start shown for type 1 and hidden otherwise, and the
			// branches below refine them per row. msg_type never changes for the activity, so
			// every recycled view passes through the same branch.
			if (msg_type == 1) {
				holder.tv_reply.setVisibility(View.VISIBLE);
				holder.tv_HUIFU.setVisibility(View.VISIBLE);
				holder.iv_line.setVisibility(View.VISIBLE);
				holder.tv_to_message.setVisibility(View.VISIBLE);
				holder.tv_to_nickname.setVisibility(View.VISIBLE);
			} else {
				holder.tv_reply.setVisibility(View.GONE);
				holder.tv_HUIFU.setVisibility(View.GONE);
				holder.iv_line.setVisibility(View.GONE);
				holder.tv_to_message.setVisibility(View.GONE);
				holder.tv_to_nickname.setVisibility(View.GONE);
			}

			final ForumMessageBean bean = listData.get(position);

			if (msg_type == 1) { // 评论
				holder.iv_avatar.setImageUrl(bean.avatar, R.drawable.person_default_ico);
				// Opens PersonalInformationActivity with the author's uid as "targetUid". The
				// listener reads listData at click time, using the captured position.
				holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ChatMessageActivity.this, PersonalInformationActivity.class);
						intent.putExtra("targetUid", listData.get(position).uid);
						startActivity(intent);

					}
				});
				if (!TextUtils.isEmpty(bean.nick)) {
					holder.tv_nickname.setText(bean.msg_type == 4 ? "\u4f60" : bean.nick);
				}

				holder.tv_create_time.setText(bean.date);

				if (!TextUtils.isEmpty(bean.comment)) {
					CharSequence charSequence = AppUtils.buildEmojiText(ctx, bean.comment, 0.82f);
					holder.tv_content.setText(charSequence);
				} else {
					holder.tv_content.setText("");
				}
				if (!TextUtils.isEmpty(bean.cover)) {
					holder.iv_cover.setImageUrl(bean.cover, -1);
					holder.iv_cover.setVisibility(View.VISIBLE);
				} else {
					holder.iv_cover.setVisibility(View.GONE);
				}

				// The reply view is hidden when toCommentId is -1 or 0 and commentId is 0, and
				// shown otherwise. For example, toCommentId 0 with commentId 57 still shows it.
				if (msg_type == 1) { // 评论
					// 若有回复目标，显示列头回复标记
					if ((bean.toCommentId == -1 || bean.toCommentId == 0) && bean.commentId == 0) {
						holder.tv_reply.setVisibility(View.GONE);
					} else {
						holder.tv_reply.setVisibility(View.VISIBLE);
						holder.tv_reply.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								et_reply_content.setFocusable(true);
								et_reply_content.setFocusableInTouchMode(true);
								et_reply_content.requestFocus();

								InputMethodManager inputManager = (InputMethodManager) ctx
										.getSystemService(INPUT_METHOD_SERVICE);

								inputManager.showSoftInput(et_reply_content, 0);
								// Tapping reply copies this row's comment id, thread id, uid and
								// nick into the fields the commit button sends. It then sets the
								// "@nick" hint and opens the reply bar with the keyboard.
								comment_id = bean.commentId;
								thread_id = bean.thread_id;
								reply_to_uid = bean.uid;
								temp_replyNick = bean.nick;
								addOneTextSpan(temp_replyNick);
								ll_bottom_reply.setVisibility(View.VISIBLE);
							}
						});
					}
				}

				// The quoted-target block shows only when toCommentId is neither -1 nor 0. Within
				// it, the summary line and divider show only when toCommentSummary is non-empty.
				if (bean.toCommentId != -1 && bean.toCommentId != 0) {
					holder.tv_to_nickname.setText(bean.msg_type == 1 ? "\u4f60" : bean.toCommentNick);
					if (!TextUtils.isEmpty(bean.toCommentSummary)) {
						CharSequence charSequence = AppUtils.buildEmojiText(ctx, bean.toCommentSummary, 0.82f);
						holder.tv_to_message.setText(charSequence);
						holder.iv_line.setVisibility(View.VISIBLE);
						holder.tv_to_message.setVisibility(View.VISIBLE);
					} else {
						holder.tv_to_message.setVisibility(View.GONE);
					}
					holder.tv_HUIFU.setVisibility(View.VISIBLE);
					holder.tv_to_nickname.setVisibility(View.VISIBLE);
				} else {
					holder.tv_HUIFU.setVisibility(View.GONE);
					holder.iv_line.setVisibility(View.GONE);
					holder.tv_to_message.setVisibility(View.GONE);
					holder.tv_to_nickname.setVisibility(View.GONE);
				}
			} else if (msg_type == 2) { // 回帖
				// Reply rows put the fixed reply_you label in tv_HUIFU and hide the content view,
				// so no body text is shown.
				holder.tv_HUIFU.setVisibility(View.VISIBLE);
				holder.tv_content.setVisibility(View.GONE);
				holder.iv_avatar.setImageUrl(bean.avatar, R.drawable.person_default_ico);
				holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unlike in type 1, the avatar opens PersonalPageActivity, and only when
						// the uid is non-empty.
						if (!TextUtils.isEmpty(listData.get(position).uid)) {
							Intent intent = new Intent(ctx, PersonalPageActivity.class);
							intent.putExtra("targetUid", listData.get(position).uid);
							startActivity(intent);
						}
					}
				});

				if (!TextUtils.isEmpty(bean.nick)) {
					holder.tv_nickname.setText(bean.nick);
				}

				holder.tv_create_time.setText(bean.date);
				holder.tv_HUIFU.setText(getResources().getString(R.string.reply_you));
				if (!TextUtils.isEmpty(bean.cover)) {
					holder.iv_cover.setImageUrl(bean.cover, -1);
					holder.iv_cover.setVisibility(View.VISIBLE);
				} else {
					holder.iv_cover.setVisibility(View.GONE);
				}

			} else if (msg_type == 9) {// 公告

				// Announcement rows use a fixed title and the administrator icon instead of a
				// sender. content is the main text; comment, when present, fills the secondary
				// line with its divider.
				holder.tv_nickname.setText(getString(R.string.systemMessage));
				holder.iv_avatar.setImageResource(R.drawable.administrator_ico);
				if (!TextUtils.isEmpty(bean.content)) {
					holder.tv_content.setText(bean.content);
				}
				holder.tv_create_time.setText(bean.date);
				if (TextUtils.isEmpty(bean.comment)) {
					holder.iv_line.setVisibility(View.GONE);
					holder.tv_to_message.setVisibility(View.GONE);
				} else {
					holder.tv_to_message.setText(bean.comment);
					holder.iv_line.setVisibility(View.VISIBLE);
					holder.tv_to_message.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(bean.cover)) {
					holder.iv_cover.setVisibility(View.GONE);
				} else {
					holder.iv_cover.setImageUrl(bean.cover, -1);
					holder.iv_cover.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exp:
			// Set before any keyboard change so the resize that follows is not taken as the user
			// closing the reply bar.
			isClickBtnExp = true;
			if (fl_exp.isShown()) {
				btn_exp.setImageResource(R.drawable.chat_bar_add_btn_selector);
				fl_exp.setVisibility(View.GONE);
				openSoftInput();
			} else {
				btn_exp.setImageResource(R.drawable.chat_bar_keyboard_btn_selector);
				// The emoticon pager is built on first open and kept inside fl_exp afterwards.
				if (expView == null) {
					expView = new EmoticonPagerView(this, onItemExpressionListener);
					fl_exp.addView(expView);
				}
				closeSoftInput();
				// The panel is shown 50 ms later through message 1027, after the keyboard has been
				// asked to hide.
				handler.sendEmptyMessageDelayed(1027, 50);
			}
			break;

		case R.id.et_reply_content:
			if (fl_exp.isShown()) {
				fl_exp.setVisibility(View.GONE);
				btn_exp.setImageResource(R.drawable.chat_bar_add_btn_selector);
			}
			break;

		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_commit: // 点击评论。
			if (!TextUtils.isEmpty(getComment())) {
				// Without "@" in the hint no row was picked for reply, so comment_id becomes -1
				// and replyThread leaves it out. thread_id and reply_to_uid are passed as they
				// stand.
				if (!et_reply_content.getHint().toString().contains("@")) {
					comment_id = -1;
				}
				replyThread(comment_id, thread_id, reply_to_uid, getComment());
			} else {
				AppUtils.showToast(ctx, getString(R.string.input_comment));
			}

			break;
		case R.id.tv_empty_all:
			toClearMsg();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatmessage);

		// The application context is used for toasts, the server API and the adapter's inflater.
		ctx = getApplicationContext();
		toChatUsername = getIntent().getStringExtra("userId");
		toChatUsername = getIntent().getStringExtra("userId");
		msg_type = getIntent().getIntExtra("msg_type", 0);
		login_auth_token = AppUtils.getAuthToken(ctx);
		login_uid = UserSettings.getInstance(ctx).getUid();
		// setData uses toChatUsername and msg_type, replies use the login fields, and the adapter
		// message posted by setData needs myListView from initView. That is why this order is
		// required.
		initView();

		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Returns true when it closed the reply bar, the emoticon panel or both. Returns false when
	 * neither was showing or the views are not yet set.
	 */
	public boolean onBackKeyDown() {
		if (ll_bottom_reply != null && fl_exp != null) {
			if (ll_bottom_reply.isShown() || fl_exp.isShown()) {
				if (ll_bottom_reply.isShown()) {
					ll_bottom_reply.setVisibility(View.GONE);
				}
				if (fl_exp.isShown()) {
					fl_exp.setVisibility(View.GONE);
					btn_exp.setImageResource(R.drawable.chat_bar_add_btn_selector);
				}
				return true;
			}
		}
		return false;
	}

	public void openSoftInput() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_reply_content, 0);
	}

	/**
	 * Asks for confirmation; only the positive button clears anything.
	 */
	public void toClearMsg() {
		TwoButtonDialog d = new TwoButtonDialog(this);
		d.setTitle(getString(R.string.tips_title));
		d.setMessage(getString(R.string.ckear_chat_note));
		d.setNegativeButton(getString(R.string.cancel), null);
		d.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the conversation from the chat SDK's storage, then empties the in-memory
				// rows so the list matches.
				EMChatManager.getInstance().clearConversation(toChatUsername);
				listData.clear();
				// 没有消息时列表适配器尚未创建
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
				}
				ChattingUtil.getInstance().updateActivities(2, null);
			}
		});
		d.show();
	}
}
