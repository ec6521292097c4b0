/*
 * Shows a paged list of forum messages with a reply box and an emoticon panel. Network work runs
 * on short worker threads (load, post, delete, mark-read, clear), which report back through
 * ForumHandler with integer codes. The handler then changes messages and views on the UI thread.
 * Some threads get their id from the fields targetId and topId, which are written on the UI thread
 * just before the thread starts. The whole view tree is built in onCreate, which also starts the
 * first load, and onCreateView only returns that prebuilt tree.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonLookup;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonPagerView;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonSpan;
import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.view.ErrorNetView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumFragment extends Fragment implements View.OnClickListener {

    private UserSettings accountManager;

    String authToken;

    ForumMessageAdapter adapter;

    String userId;

    /**
     * True during a pull refresh. LoadMessagesThread completes the refresh and clears this flag in
     * its finally block, and code 3 keeps the list visible while it is set.
     */
    boolean refreshing = false;

    /**
     * Keeps loadMessages from overlapping requests. It is set before the load thread starts and
     * cleared when that thread ends or on code 1009.
     */
    boolean loading = false;

    /**
     * Makes the next load fetch the following page and append it instead of replacing the list.
     * Code 1 clears it after a successful page.
     */
    boolean loadingMore = false;

    boolean initialized = false;

    /**
     * Set by code 1 when a page is shorter than pageSize. A load-more thread then returns without
     * making a request.
     */
    boolean noMoreData = false;

    public boolean empty = true;

    String replyText = "";

    /**
     * -1 means a top-level post. onClick forces -1 whenever the hint has no @.
     */
    int replyToId = -1;

    int replyParentId = -1;

    String replyQuote = "";

    /**
     * sendReply starts a post only while this is false and sets it when it starts one.
     */
    boolean sending = false;

    /**
     * Character that getInputText removes from the input before the text is checked or sent.
     */
    private String placeholder = "\ufffc";

    /**
     * Set by the emoji button so that the next code 1022 with arg1 1 is ignored once.
     */
    boolean skipNextHide = false;

    /**
     * Id of the message that a mark-read or single-remove thread works on.
     */
    int targetId;

    /** Set while markMessageRead retries a refused mark-read, so that the retry is made once. */
    private boolean markReadRetrying;

    /**
     * Id of the first message at the time clear-all is requested. ClearMessagesThread sends it.
     */
    int topId;

    /**
     * Selects the server list for loading, deleting and parsing. Value 4 pages by page number;
     * other values page by the last message's create_time.
     */
    int listType = 4;

    int pendingCount;

    EcalendarPrefs forumCache;

    PullToRefreshListView refreshListView;

    private ListView listView;

    AbsListView.OnScrollListener scrollListener;

    LinearLayout replyBarLayout;

    private ResizeLayout resizeLayout;

    BaseEditText inputEdit;

    ImageView emojiButton;

    OnEmoticonClickListener emojiListener;

    private EmoticonPagerView emojiPanel;

    FrameLayout emojiContainer;

    private BaseTextView hintView;

    ErrorNetView errorView;

    LinearLayout emptyLayout;

    LinearLayout loadingLayout;

    private BaseButton sendButton;

    ArrayList<ForumMessageBean> messages;

    private ResizeLayout rootView;

    /**
     * All UI updates coming from worker threads go through this handler.
     */
    Handler handler;

    /**
     * Load-more indicator at the end of the list. Code 6 shows it; codes 7 and 8 and short or
     * failed pages hide it.
     */
    View footerView;

    int scrollOffset = 0;

    int lastVisibleItem = 0;

    ResultCallback replyListener;

    /**
     * Called by codes 1 and 7 when the server reports a newer version. It may be null, and both
     * callers check for that.
     */
    ActionCallback updateListener;

    private ImageView loadingImage;

    private AnimationDrawable loadingAnimation;

    private int startPage = 1;

    /**
     * pageNumber is incremented by each load-more. pageSize is the full-page length that code 1
     * compares against to detect the end.
     */
    int pageNumber = 1, pageSize = 10;

    public ForumFragment() {

        // The no-argument Handler constructor binds to the looper of the thread that creates the
        // fragment, so every handler case runs on that thread.
        handler = new ForumHandler(this);

        scrollListener = new ScrollListener(this);

        emojiListener = new ExpressionClickListener(this);
    }

    // actionId 2 clears all messages, 1 removes a single one
    void sendCommand(int actionId, int messageId) {
        // Runs on a worker thread. Status 1000 means success, but only clear-all reports it,
        // through 1100. Any other status posts 1101 for either action. When an exception is
        // thrown, it is logged and 1101 is posted.
        ServerApi serverApi = new ServerApi(getActivity());

        try {
            // messageId is topId for clear-all and targetId for a single removal.
            String result = serverApi.deleteMessage(listType, actionId, messageId);

            JSONObject resultJson = new JSONObject(result);

            if (resultJson.has("status") && resultJson.getInt("status") == 1000) {
                if (actionId == 2) {
                    handler.sendEmptyMessage(1100);
                }

            } else {
                handler.sendEmptyMessage(1101);
            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1101);
        }
    }

    private void sendReply(int toId, int parentId, String quote, String message) {
        // Only one post runs at a time; while sending is true, further taps do nothing.
        if (!sending) {
            sending = true;

            new CommentPostThread(this, parentId, toId, quote, message).start();
        }
    }

    void showDeleteConfirm(final ForumMessageBean message) {
        // The OK button passes the bean on through MessageClickListener; cancel uses
        // EmptyClickListener.
        TwoButtonDialog confirmDialog = new TwoButtonDialog(getActivity());

        confirmDialog.setTitle(R.string.notice);
        confirmDialog.setMessage(R.string.confirmDeleteComment);
        confirmDialog.setPositiveButton(R.string.str_ok, new MessageClickListener(this, message));
        confirmDialog.setNegativeButton(R.string.str_cancel, new EmptyClickListener(this));

        confirmDialog.show();
    }

    void setReplyHint(String hint) {
        // The @ prefix marks reply mode. onClick keeps replyToId only while the hint contains @,
        // and code 1001 resets any hint that contains @.
        inputEdit.setHint("@" + hint);

        inputEdit.setFocusable(true);
        inputEdit.requestFocus();
    }

    /**
     * Reads status, desc and version into the same fields. Missing keys become 0 or "".
     * Example: {"status":1000,"version":3} gives status 1000 and version 3. Items rejected by
     * stringToJson are dropped. Because the return sits in finally, every exception from the try
     * is discarded and the partly filled page is returned.
     */
    PageState parseMessages(String data) {
        PageState page = new PageState(this);

        page.messages = new ArrayList<ForumMessageBean>();

        try {
            JSONObject resultJson = new JSONObject(data);

            page.status = resultJson.has("status") ? resultJson.getInt("status") : 0;
            page.desc = resultJson.has("desc") ? resultJson.getString("desc") : "";
            page.version = resultJson.has("version") ? resultJson.getInt("version") : 0;

            if (resultJson.has("data")) {
                JSONArray itemList = resultJson.getJSONArray("data");

                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject messageJson = (JSONObject) itemList.get(i);

                    // Each bean is built with the current listType, so parsing follows the same
                    // list type as the request.
                    ForumMessageBean message = new ForumMessageBean(listType);
                    if (message.stringToJson(messageJson.toString())) {
                        page.messages.add(message);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } finally {
            return page;
        }
    }

    void deleteComment(ForumMessageBean message) {
        new CommentDeleteThread(this, message).start();
    }

    final void onMessageClicked(int position) {
        // targetId is written before MarkReadThread starts, because that thread reads the id from
        // this field.
        targetId = messages.get(position).id;

        // Status 2 is set locally first. The row then redraws as read at once, and later taps on
        // it start no thread.
        if (messages.get(position).msg_status != 2) {
            messages.get(position).msg_status = 2;

            new MarkReadThread(this).start();
        }

        adapter.notifyDataSetChanged();
    }

    final void markMessageRead(int id) {
        // Runs on MarkReadThread's worker thread. The form is built from the current account, the
        // token and the app's version code.
        ApiClient api = ApiClient.getInstance(getActivity());
        Map<String, String> data = new LinkedHashMap<String, String>();

        try {
            UserSettings accountManager = UserSettings.getInstance(getActivity());

            data.put("uid", accountManager.getUid());
            data.put("app_key", "YOUR_APP_KEY");
            data.put("auth_token", AppUtils.getAuthToken(getActivity()));
            data.put("msg_id", "" + id);
            data.put("local_svc_version", "" + AppUtils.getVersionCode(getActivity()));

            String result = api.requestApi(UrlConstants.updateMsgUrl, data);

            AppUtils.log("UpdateStatus4Message result = " + result);

            JSONObject resultJson = new JSONObject(result);

            // Status 1000 needs no action. Anything else, including a missing status, takes the
            // retry path.
            if (resultJson.has("status") && resultJson.getInt("status") == 1000) {
            } else {
                // retry this operation once; still refused, it stays unread on the server and a tap
                // after the next load tries again
                AppUtils.log("retry, UpdateStatus4Message failure = " + result);
                // The nested call sees markReadRetrying set and does not retry again. For example,
                // if the server refuses twice, exactly two requests are made and then the flag is
                // cleared. A thrown exception is caught without any retry, and because the nested
                // call catches its own exceptions, the flag is always reset.
                if (!markReadRetrying) {
                    markReadRetrying = true;
                    markMessageRead(id);
                    markReadRetrying = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Called from onCreate, so the tree is inflated without a parent and handed out later by
        // onCreateView.
        rootView = (ResizeLayout) getActivity().getLayoutInflater().inflate(R.layout.forum_fragment, null);

        resizeLayout = (ResizeLayout) rootView.findViewById(R.id.resize_layout);
        // The resize listener receives 50 dp converted to pixels for this screen's density.
        resizeLayout.setOnResizeListener(new KeyboardResizeListener(this, AppUtils.dipToPx(getActivity(), 50.0f)));

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.nodata_view);
        hintView = (BaseTextView) rootView.findViewById(R.id.noDataText);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadinglayout);
        errorView = (ErrorNetView) rootView.findViewById(R.id.net_error);
        errorView.setMessage(getResources().getString(R.string.net_error_des));

        emojiContainer = (FrameLayout) rootView.findViewById(R.id.emoji_panel_container);
        emojiButton = (ImageView) rootView.findViewById(R.id.forum_emoji_btn);
        emojiButton.setOnClickListener(this);

        inputEdit = (BaseEditText) rootView.findViewById(R.id.message_content);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(new ByteLimitTextWatcher(this));

        sendButton = (BaseButton) rootView.findViewById(R.id.message_send);
        sendButton.setOnClickListener(this);

        replyBarLayout = (LinearLayout) rootView.findViewById(R.id.replyBar);

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.event_list);
        refreshListView.setDisableScrollingWhileRefreshing(false);
        refreshListView.setOnRefreshListener(new MessageRefreshListener(this));
        refreshListView.setOnScrollListener(scrollListener);

        listView = refreshListView.getRefreshableView();

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_footview, null);
        loadingImage = (ImageView) footerView.findViewById(R.id.img_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // The footer animation runs from the start, but code 8 keeps the footer hidden until a
        // load-more shows it with code 6.
        loadingAnimation.start();
        handler.sendEmptyMessage(8);

        // The footer is added before setAdapter, as older ListView versions require, and it is not
        // selectable.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // loading is reset and listType set to 4 before the first load, so the first request uses
        // page numbering.
        loading = false;
        listType = 4;
        loadMessages();
    }

    final void loadMessages() {
        // Nothing happens while a load is running. With no user id, the hint text is set and code
        // 4 is posted without any request.
        if (!loading) {
            if (TextUtils.isEmpty(userId)) {
                hintView.setText(getString(R.string.saveSuccess));
                handler.sendEmptyMessage(4);

            } else {
                // loading is set on the UI thread before the thread starts, so a second call in
                // between is ignored; LoadMessagesThread clears it in its finally block. Code 3
                // swaps in the in-progress view.
                loading = true;
                handler.sendEmptyMessage(3);

                new LoadMessagesThread(this).start();
            }
        }
    }

    public String getInputText() {
        // The same trimmed text, with placeholders removed, is used both for the empty check and
        // for sending. Input made only of spaces or placeholders therefore counts as empty.
        return inputEdit.getText().toString().trim().replaceAll(placeholder, "");
    }

    // position -1 clears all messages
    public void deleteMessage(int position) {
        // Clear-all needs at least one message, because topId is read from the first entry before
        // the list is cleared.
        if (position == -1) {
            handler.sendEmptyMessage(3);

            topId = messages.get(0).id;

            messages.clear();
            empty = true;

            new ClearMessagesThread(this).start();

        } else {
            // targetId is read before remove shifts the positions. The row leaves the list at
            // once, and a failed removal only posts code 1101.
            targetId = messages.get(position).id;

            messages.remove(position);

            new RemoveMessageThread(this).start();

            adapter.notifyDataSetChanged();
        }
    }

    public void hideKeyboard() {
        // getActivity can be null once the fragment is detached. The input's window token tells
        // the manager which window to hide the keyboard for.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        }
    }

    public void insertEmoji(int position) {
        // The emoticon is inserted at the selection end, which is the cursor when nothing is
        // selected.
        int index = Selection.getSelectionEnd(inputEdit.getText());

        try {
            String[] descriptions = EmoticonLookup.getInstance(getActivity()).getDescriptions();

            String[] names = EmoticonLookup.getInstance(getActivity()).getNames();

            Drawable drawable = EmoticonLookup.getInstance(getActivity()).getDrawables()[position];

            // A Drawable draws inside its bounds, so they are set to its intrinsic size before the
            // span uses it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),

            drawable.getIntrinsicHeight());

            EmoticonSpan span = new EmoticonSpan(drawable, descriptions[position], names[position]);
            // The inserted text is the emoticon's name, and the span covers exactly that text, so
            // deleteEmoji can remove it as one unit.
            SpannableString spannableString = new SpannableString(names[position].toString());
            spannableString.setSpan(span, 0, spannableString.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEdit.getText().insert(index, spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showKeyboard() {
        // Asks the input method to show the keyboard for inputEdit; onClick calls this when the
        // emoji panel is closed.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);

    }

    /**
     * The span that ends at the cursor is looked up. If there is one, the whole span is
     * removed. Otherwise one character before the cursor is removed. At cursor 0
     * that delete throws, the exception is caught, and nothing changes.
     */
    public void deleteEmoji() {
        try {
            EmoticonSpan[] spans = inputEdit.getText().getSpans(0, inputEdit.length(), EmoticonSpan.class);
            int selEdNum = inputEdit.getSelectionStart();
            Editable text = inputEdit.getText();
            Spannable span = inputEdit.getEditableText();
            int start;
            int end;
            // The search starts from the last span and stops at index 0 without testing it; the
            // check below decides whether that span is used. Example: a single span over 3 to 5
            // with the cursor at 5 leaves hit at 0, end 5 equals the cursor, and characters 3 to 5
            // are deleted. With no spans, hit is -1 and the one-character delete runs.
            int hit = spans != null ? spans.length - 1 : -1;
            while (hit > 0 && span.getSpanEnd(spans[hit]) != selEdNum) {
                hit--;
            }
            if (hit >= 0) {
                start = span.getSpanStart(spans[hit]);
                end = span.getSpanEnd(spans[hit]);
            } else {
                start = -1;
                end = -1;
            }
            // remove the whole emoticon if the cursor sits right after one
            if (end != -1 && end == selEdNum) {
                text.delete(start, end);
                span.removeSpan(spans[hit]);
            } else {
                text.delete(selEdNum - 1, selEdNum);
            }

            // After either delete, the cursor moves to the end of the text, not to where the
            // deletion happened.
            inputEdit.setSelection(inputEdit.length());

            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.message_content:
            // Tapping the input closes the emoticon panel and restores the emoji icon.
            if (emojiContainer.isShown()) {
                emojiContainer.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.ic_forum_emoji_btn_background);
            }

            break;
        case R.id.message_send:
            if (!TextUtils.isEmpty(getInputText())) {
                // Without @ in the hint, the post is top-level, so replyToId is forced to -1.
                if (!inputEdit.getHint().toString().contains("@"))
                    replyToId = -1;
                sendReply(replyToId, replyParentId, replyQuote, getInputText());
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.emptyReply));
            }
            break;
        case R.id.forum_emoji_btn:
            // skipNextHide makes code 1022 ignore the keyboard change that this toggle causes, so
            // the reply state is kept.
            skipNextHide = true;
            if (emojiContainer.isShown()) {
                emojiButton.setImageResource(R.drawable.ic_forum_emoji_btn_background);
                emojiContainer.setVisibility(View.GONE);
                showKeyboard();
            } else {
                emojiButton.setImageResource(R.drawable.ic_soft_input_btn_background);
                // The panel is built once, on first open, and then reused.
                if (emojiPanel == null) {
                    emojiPanel = new EmoticonPagerView(getActivity(), emojiListener);
                    emojiContainer.addView(emojiPanel);
                }

                hideKeyboard();
                // The panel is shown 50 ms later through code 1027 rather than at once.
                handler.sendEmptyMessageDelayed(1027, 50);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before initViews, which attaches it to the list. userId must be
        // read before initViews too, since the first load checks it.
        adapter = new ForumMessageAdapter(this, getActivity(), null);

        forumCache = EcalendarPrefs.create(getActivity());
        accountManager = UserSettings.getInstance(getActivity());
        authToken = AppUtils.getAuthToken(getActivity());
        userId = accountManager.getUid();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused across view recreations. A View can have only one parent, so it is
        // detached from its old parent first.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while inputEdit still has its window token.
        hideKeyboard();

        super.onDestroyView();
    }

}
