/*
 * Shows the signed-in user's EMChatManager conversations as a list, newest first, and opens the
 * matching screen when a row is tapped. checkLoginAndLoadData picks one of three layouts from the
 * stored uid and chat id. When both are set, getAllConversation builds one bean per conversation
 * from its last message and sorts the beans into admin, private and group conversations. It then
 * hands a snapshot to a background executor, which fills in group info from cache and nicknames
 * and avatars from cache and then from the server. Each stage posts MSG_GET_DATA_SUCCESS to
 * mHandler, which fills in missing nicknames, replaces allChatBeans, sorts it and updates the
 * adapter; broadcasts and refresh() start a new load.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.FriendConversationBean;
import cn.ralvitor.ecalendar.bean.FriendConversationBean.SysMessage_type;
import cn.ralvitor.ecalendar.bean.FriendConversationListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.RefreshableFragment;
import cn.ralvitor.ecalendar.database.FriendsMsgDao;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.tools.chat.ChatMessageActivity;
import cn.ralvitor.ecalendar.tools.chat.FollowAtActivity;
import cn.ralvitor.ecalendar.tools.chat.SearchUserActivity;
import cn.ralvitor.ecalendar.tools.chat.adapter.ChatConversationAdapter;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.parser.ChatConversationListParser;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.e.a.f;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives on one root view that is inflated in onCreate and reused by onCreateView, so the view
 * fields stay valid for the fragment's whole life.
 */
public class ChatConversationFragment extends RefreshableFragment implements View.OnClickListener {
    /**
     * Broadcast action that MyBroadcastReceiver turns into a full reload, the same way as
     * action_chat_error and the user-info action.
     */
    public static final String action_chat_changed = "CN_ETOUCH_CHAT_CHANGED";
    public static final String action_chat_error = "CN_ETOUCH_CHAT_error";
    private static final int MSG_GET_DATA_SUCCESS = 1;
    private static final String TAG = "ChatConversationFragment";
    /**
     * The list the adapter is bound to. mHandler clears and refills it in place, so the adapter
     * keeps the same list object from one load to the next.
     */
    ArrayList<FriendConversationBean> allChatBeans;
    InputMethodManager inputMethodManager;
    LinearLayout ll_loading;
    ChatConversationAdapter mAdapter;
    /**
     * Working list built by getAllConversation. Executor threads fill in a copy of it and post
     * that to mHandler, which copies it into allChatBeans.
     */
    ArrayList<FriendConversationBean> mAllChatBeans;
    /**
     * Maps a chat id to the cached or server bean for it. Only the executor threads in getData
     * write it, and a fresh map replaces it at each stage.
     */
    HashMap<String, FriendConversationBean> mBeanMap;
    ListView mListView;
    public RelativeLayout errorItem;
    public BaseTextView errorText;
    public BaseTextView tv_relogin;
    private BaseButton btn_login;
    /**
     * Set by refresh(type 2) when the fragment is not on top; onResume consumes it and runs one
     * deferred reload.
     */
    private boolean mIsNeedRefresh = false;
    private ImageView mIvAddNewPeople;
    private ImageView mIvToChat;
    private LinearLayout mLlContent;
    private LinearLayout mLlNoLogin;
    private MyBroadcastReceiver mReceiver;
    private View mRootView;

    public RelativeLayout mRlNodata;
    /**
     * Bound to the looper of the thread that creates the fragment, so bean lists posted from
     * executor threads are applied to the views on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the activity is gone; touching views or calling
            // getActivity() for the adapter then would fail, so such messages are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            AppUtils.log("e", TAG, "mHandler->msg.what:" + msg.what);
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    AppUtils.log("e", TAG, "MSG_GET_DATA_SUCCESS->msg.arg1:" + msg.arg1);
                    // arg1 is -1 only when the caller asks for the empty view; obtainMessage(what,
                    // obj) leaves arg1 at 0, so every executor post takes the list branch.
                    if (msg.arg1 == -1) {
                        mRlNodata.setVisibility(View.VISIBLE);
                    } else {
                        mRlNodata.setVisibility(View.GONE);
                        ArrayList<FriendConversationBean> tempChatBeans = (ArrayList<FriendConversationBean>) msg.obj;
                        // msg.obj is usually a copy of mAllChatBeans, a separate list, so clearing
                        // allChatBeans does not empty the source before addAll.
                        allChatBeans.clear();
                        if (tempChatBeans != null) {
                            for (FriendConversationBean tempBean : tempChatBeans) {
                                /**从收到的消息中处理昵称*/
                                if (!tempBean.mEMConversation.isGroup() && TextUtils.isEmpty(tempBean.nick_name)) {
                                    int count = tempBean.mEMConversation.getMsgCount();
                                    for (int i = count - 1; i >= 0; i--) {
                                        EMMessage message = tempBean.mEMConversation.getMessage(i);
                                        if (message.direct == EMMessage.Direct.RECEIVE) {
                                            try {
                                                String jsonString = message.getStringAttribute("user_info", "");
                                                if (!TextUtils.isEmpty(jsonString)) {
                                                    JSONObject tempJSON = new JSONObject(jsonString);
                                                    tempBean.nick_name = tempJSON.optString("nick");
                                                    if(TextUtils.isEmpty(tempBean.avatar)){
                                                        tempBean.avatar = tempJSON.optString("avatar");
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The scan stops at the newest received message even
                                            // if it had no user_info or bad JSON, so older
                                            // messages are never tried.
                                            break;
                                        }
                                    }
                                }
                            }
                            allChatBeans.addAll(tempChatBeans);
                            AppUtils.log("e", TAG, "allChatBeans:" + allChatBeans.size());
                        } else {
                            AppUtils.log("e", TAG, "allChatBeans:NULL");
                        }
                        /**排序*/
                        sortConversationByLastChatTime(allChatBeans);

                        // The first successful load creates the adapter around allChatBeans; later
                        // loads only refresh the no-remind sets and notify, since the list object
                        // is unchanged.
                        if (mAdapter == null) {
                            mAdapter = new ChatConversationAdapter(getActivity(), allChatBeans);
                            /**设置免打扰信息*/
                            mAdapter.setNoRemindGroups(ChattingUtil.getInstance().readCacheNoRemindGroups());
                            mAdapter.setNoRemindFriends(ChattingUtil.getInstance().readCacheNoRemindFriends());
                            mListView.setAdapter(mAdapter);
                        } else {
                            /**设置免打扰信息*/
                            mAdapter.setNoRemindGroups(ChattingUtil.getInstance().readCacheNoRemindGroups());
                            mAdapter.setNoRemindFriends(ChattingUtil.getInstance().readCacheNoRemindFriends());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 检查登陆并获取数据
     */
    final void checkLoginAndLoadData() {
        // Returns quietly if initView has not run yet, because every branch below changes these
        // views.
        if (mLlContent == null || mLlNoLogin == null || mIvToChat == null
                || mIvAddNewPeople == null)
            return;
        // No uid: only the not-logged-in panel shows, and the chat and add buttons are hidden.
        if (TextUtils.isEmpty(UserSettings.getInstance(getActivity()).getUid())) {//没有登陆
            mLlContent.setVisibility(View.GONE);
            mLlNoLogin.setVisibility(View.VISIBLE);
            mIvToChat.setVisibility(View.GONE);
            mIvAddNewPeople.setVisibility(View.GONE);
        } else {//已登陆
            /**环信登陆失败*/
            if (TextUtils.isEmpty(UserSettings.getInstance(getActivity()).getChatId())) {
                mLlContent.setVisibility(View.VISIBLE);
                mLlNoLogin.setVisibility(View.GONE);
                mIvToChat.setVisibility(View.GONE);
                mIvAddNewPeople.setVisibility(View.GONE);
                // errorMsg hides tv_relogin, so the link must be made visible after this call, not
                // before.
                errorMsg(getString(R.string.chat_user_error_tag));
                tv_relogin.setVisibility(View.VISIBLE);
            } else {
                // Loading is asynchronous; results arrive later through mHandler, after these
                // visibility changes have already run on this thread.
                getAllConversation();
                mLlContent.setVisibility(View.VISIBLE);
                mLlNoLogin.setVisibility(View.GONE);
                errorItem.setVisibility(View.GONE);
                mIvToChat.setVisibility(View.VISIBLE);
                mIvAddNewPeople.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取所有消息
     */
    private void getAllConversation() {
        ChattingUtil.getInstance().updateActivities(3, null);
        AppUtils.log("i", TAG, "<getAllConversation>");
        if (mAllChatBeans == null) {
            mAllChatBeans = new ArrayList<FriendConversationBean>();
        }
        // The same list object is reused on each load. getData and getGroupInfoFromCache copy it
        // before handing it to their threads, so clearing it here does not change a load already
        // running.
        mAllChatBeans.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations with no messages are skipped, so every bean added below comes from a
            // conversation that has at least one message.
            if (conversation == null || conversation.getAllMessages() == null || conversation.getAllMessages().size() <= 0) {
                continue;
            }
            EMMessage message = conversation.getLastMessage();

            String message_type = message.getStringAttribute("message_type", "");
            String message_sender = message.getStringAttribute("message_sender", "");
            String message_data = message.getStringAttribute("message_data", "");
            String from = message.getFrom();
            AppUtils.log("tester--->message_type:"+message_type);
            AppUtils.log("tester--->message_data:"+message_data);
            AppUtils.log("tester--->message_sender:"+message_sender);
            AppUtils.log("tester--->from:"+from);

            FriendConversationBean tBean = new FriendConversationBean();
            tBean.mEMConversation = conversation;
            // A conversation whose last message has type CHANGEUSERINFO is left out of the list
            // entirely for this load.
            if (!TextUtils.isEmpty(message_type)) {
                if ("CHANGEUSERINFO".equalsIgnoreCase(message_type)) {
                    continue;
                }
            }
            // Known admin sender accounts get a SysMessage_type and take their nickname from the
            // message_sender attribute. The gladmin sender instead gets a fixed string resource as
            // its name.
            if ("fladmin".equalsIgnoreCase(from)) {
                tBean.nick_name = message_sender ;
                tBean.sysmessage_type = FriendConversationBean.SysMessage_type.FOLLOWTA;
            } else if ("recomadmin".equalsIgnoreCase(from)) {
                tBean.nick_name = message_sender ;
                tBean.sysmessage_type = FriendConversationBean.SysMessage_type.COMMEND;
            } else if ("cmadmin".equalsIgnoreCase(from)) {
                tBean.nick_name = message_sender;
                tBean.sysmessage_type = FriendConversationBean.SysMessage_type.COMMENT;
            } else if ("faadmin".equalsIgnoreCase(from)) {
                tBean.nick_name = message_sender;
                tBean.sysmessage_type = FriendConversationBean.SysMessage_type.FAVORITE;
            } else if ("admin".equalsIgnoreCase(from)) {
                tBean.nick_name = message_sender;
                tBean.sysmessage_type = FriendConversationBean.SysMessage_type.MEILIADMIN;
            } else if ("gladmin".equalsIgnoreCase(from)) {
                tBean.nick_name = getString(R.string.chat_groupfilter);
                tBean.sysmessage_type = FriendConversationBean.SysMessage_type.FILTER;
            } else {
                // For a normal private conversation, a received last message supplies nick, avatar
                // and user_group from its user_info JSON. Sent messages and group conversations
                // leave these empty for the later cache and server stages.
                if (message.direct == EMMessage.Direct.RECEIVE && !conversation.isGroup()) {
                    String jsonString = message.getStringAttribute("user_info", "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject tempObj = new JSONObject(jsonString);
                            tBean.nick_name = tempObj.optString("nick");
                            tBean.avatar = tempObj.optString("avatar");
                            tBean.user_group = tempObj.optInt("user_group");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            mAllChatBeans.add(tBean);
        }
        List<EMConversation> mAdminEMConversations = new ArrayList<EMConversation>();/**管理信息*/
        List<EMConversation> mSingleEMConversations = new ArrayList<EMConversation>();/**单个会话*/
        List<EMConversation> mGroupEMConversation = new ArrayList<EMConversation>();/**群会话*/
        // Second pass that sorts the beans into admin, private and group lists; only the private
        // list's ids are sent to the server.
        for (FriendConversationBean mConversationBean : mAllChatBeans) {
            if (!mConversationBean.mEMConversation.isGroup()) {
                EMMessage tMessage = mConversationBean.mEMConversation.getLastMessage();
                String message_type = tMessage.getStringAttribute("message_type", "");
                if (!TextUtils.isEmpty(message_type)) {
                    if ("CHANGEUSERINFO".equalsIgnoreCase(message_type)) {
                        continue;
                    }
                }
                String msg_from = tMessage.getFrom();
                if (!TextUtils.isEmpty(msg_from)) {
                    if ("fladmin".equalsIgnoreCase(msg_from) ||
                            "cmadmin".equalsIgnoreCase(msg_from) ||
                            "faadmin".equalsIgnoreCase(msg_from) ||
                            "admin".equalsIgnoreCase(msg_from) ||
                            "recomadmin".equalsIgnoreCase(msg_from) || "gladmin".equalsIgnoreCase(msg_from)) {
                        /**属于到管理了*/
                        mAdminEMConversations.add(mConversationBean.mEMConversation);
                        continue;
                    }
                }
                mSingleEMConversations.add(mConversationBean.mEMConversation);
            } else {
                mGroupEMConversation.add(mConversationBean.mEMConversation);
            }
        }
        // Examples of the branch taken: 2 private and 0 group conversations call getData(true); 0
        // private and 3 group call getGroupInfoFromCache; 1 private and 1 group call
        // getData(false). With neither, only admin conversations, if any, are posted.
        boolean isNoAdminMsg = mAdminEMConversations.size() == 0;
        boolean isNoSingleMsg = mSingleEMConversations.size() == 0;
        boolean isNoGroupMsg = mGroupEMConversation.size() == 0;
        if (!isNoSingleMsg && isNoGroupMsg) {
            /**只有单个会话*/
            AppUtils.log("d", TAG, "getAllConversation->只有单个会话");
            getData(true, mSingleEMConversations);
        } else if (isNoSingleMsg && !isNoGroupMsg) {
            /**只有群聊*/
            AppUtils.log("d", TAG, "getAllConversation->只有群聊");
            getGroupInfoFromCache();
        } else if (!isNoSingleMsg) {
            /**既有单个会话又有群聊*/
            AppUtils.log("d", TAG, "getAllConversation->既有单个会话又有群聊");
            getData(false, mSingleEMConversations);
        } else {
            // With no private or group conversations, the list goes straight to the handler: arg1
            // is -1 when there are also no admin conversations, so the empty view shows, and 0
            // when there are admin conversations, so they are listed.
            mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, isNoAdminMsg ? -1 : 0, 0, mAllChatBeans).sendToTarget();
        }
    }

    /**
     * 加载会话的群信息和用户昵称头像（缓存及联网）
     */
    private void getData(final boolean isOnlySingleChat, List<EMConversation> mEMConversations) {
        // Network state is sampled once on the calling thread, so the server stage depends on
        // connectivity at the moment the load started.
        final boolean mIsNetworkConnected = ApiClient.isNetworkAvailable(ApplicationManager.appContext);
        // Collects the usernames of the private conversations passed in; the array's JSON text
        // becomes the easemob_id request field.
        final JSONArray huanxinIds = new JSONArray();
        /**点对点会话*/
        for (EMConversation tEMConversation : mEMConversations) {
            huanxinIds.put(tEMConversation.getUserName());
        }
        /**2. 联网获取数据*/
        AppUtils.log("e", TAG, "getSingleInfoFromServer huanxinIds:" + huanxinIds);
        // A new ArrayList of the same bean objects: a later reload that clears mAllChatBeans does
        // not affect this list, but the field changes made below change the shared beans.
        final ArrayList<FriendConversationBean> chatBeans = new ArrayList<FriendConversationBean>(mAllChatBeans);
        //获取其他人头像昵称
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When groups are present, cached group info is attached and posted first, so
                // group rows get names before the slower cache and server stages finish.
                if (!isOnlySingleChat) {
                    /** 获取缓存中的群Bean信息 */
                    HashMap<String, ChatGroupListItemBean> mGroupBeans = new HashMap<String, ChatGroupListItemBean>();
                    for (ChatGroupListItemBean tGroupBean : ChattingUtil.getInstance().readCacheChatGroupList()) {
                        mGroupBeans.put(tGroupBean.group_id, tGroupBean);
                    }
                    /** 设置群组帐号id/昵称 */
                    for (FriendConversationBean tConversationBean : chatBeans) {
                        if (!tConversationBean.mEMConversation.isGroup() || !mGroupBeans.containsKey(tConversationBean.mEMConversation.getUserName())) {
                            continue;
                        }
                        ChatGroupListItemBean mChatGroupListItemBean = mGroupBeans.get(tConversationBean.mEMConversation.getUserName());
                        if (mChatGroupListItemBean != null) {
                            tConversationBean.mChatGroupListItemBean = mChatGroupListItemBean;
                        }
                    }
                    mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, chatBeans).sendToTarget();
                }
                /**加载缓存*/
                mBeanMap = new HashMap<String, FriendConversationBean>();
                // The cache read replaces the map created on the line above; a null result skips
                // the whole cache stage.
                mBeanMap = ChattingUtil.getInstance().readCache4Conversation();
                /**设置缓存中的Bean信息*/
                if (mBeanMap != null) {
                    for (FriendConversationBean tConversationBean : chatBeans) {
                        // Only private conversations whose id is in the cached map are filled.
                        if (tConversationBean.mEMConversation.isGroup() || !mBeanMap.containsKey(tConversationBean.mEMConversation.getUserName())) {
                            continue;
                        }
                        FriendConversationBean mCacheBean = mBeanMap.get(tConversationBean.mEMConversation.getUserName());
                        /**只有单个会话的才需要*/
                        if (mCacheBean != null && TextUtils.isEmpty(tConversationBean.nick_name)) {/**从缓存加载昵称*/
                            tConversationBean.stringToBean(mCacheBean.beanToString());
                        }
                    }
                    // A single getData call can post up to three times (group cache, user cache,
                    // server), and each post fully rebuilds allChatBeans on the handler thread.
                    mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, chatBeans).sendToTarget();
                }
                /**获取用户头像昵称*/
                if (mIsNetworkConnected) {
                    Map<String, String> mapRequest = new LinkedHashMap<String, String>();
                    mapRequest.put("app_key", "YOUR_APP_KEY");
                    mapRequest.put("auth_token", AppUtils.getAuthToken(ApplicationManager.appContext));
                    mapRequest.put("uid", UserSettings.getInstance(ApplicationManager.appContext).getUid());
                    // Sent as the JSON array text of the collected usernames, e.g. ["u1","u2"].
                    mapRequest.put("easemob_id", "" + huanxinIds);
                    ChatConversationListParser parser = new ChatConversationListParser(ApplicationManager.appContext);
                    try {
                        FriendConversationListBean mFriendConversationListBean = parser.parser(mapRequest);
                        // Only status "1000" with a non-empty data list changes anything; any
                        // other response leaves the earlier cached stage's result on screen.
                        if (TextUtils.equals("1000", mFriendConversationListBean.status)) {
                            ArrayList<FriendConversationBean> data = mFriendConversationListBean.data;
                            if (data != null && data.size() > 0) {
                                /**写入本地缓存*/
                                ChattingUtil.getInstance().storeHttpData4Conversation(data);
                                mBeanMap = new HashMap<String, FriendConversationBean>();
                                for (FriendConversationBean tFriendConversationBean : data) {
                                    mBeanMap.put(tFriendConversationBean.hx_id, tFriendConversationBean);
                                }
                                for (FriendConversationBean tConversationBean : chatBeans) {
                                    if (tConversationBean.mEMConversation.isGroup() || !mBeanMap.containsKey(tConversationBean.mEMConversation.getUserName())) {
                                        continue;
                                    }
                                    FriendConversationBean mCacheBean = mBeanMap.get(tConversationBean.mEMConversation.getUserName());
                                    /**从缓存加载昵称*/
                                    tConversationBean.stringToBean(mCacheBean.beanToString());
                                }
                                mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, chatBeans).sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 只有群聊会话时调用，从缓存获取群信息
     */
    private void getGroupInfoFromCache() {
        // Used when only group conversations exist. It does the same group-cache lookup as
        // getData's first stage, on its own executor, and posts once.
        AppUtils.log("e", TAG, "getGroupInfoFromCache");
        final ArrayList<FriendConversationBean> chatBeans = new ArrayList<FriendConversationBean>(mAllChatBeans);
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                /** 获取缓存中的群Bean信息 */
                HashMap<String, ChatGroupListItemBean> mGroupBeans = new HashMap<String, ChatGroupListItemBean>();
                for (ChatGroupListItemBean tGroupBean : ChattingUtil.getInstance().readCacheChatGroupList()) {
                    mGroupBeans.put(tGroupBean.group_id, tGroupBean);
                }
                /** 设置群组帐号id/昵称 */
                for (FriendConversationBean tConversationBean : chatBeans) {
                    // Only group conversations whose id matches a cached group_id get that group's
                    // bean; the others keep mChatGroupListItemBean unchanged.
                    if (!tConversationBean.mEMConversation.isGroup() || !mGroupBeans.containsKey(tConversationBean.mEMConversation.getUserName())) {
                        continue;
                    }
                    ChatGroupListItemBean mChatGroupListItemBean = mGroupBeans.get(tConversationBean.mEMConversation.getUserName());
                    if (mChatGroupListItemBean != null) {
                        tConversationBean.mChatGroupListItemBean = mChatGroupListItemBean;
                    }
                }
                mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, chatBeans).sendToTarget();
            }
        });
    }

    /**
     *
     * @param userID
     *            单个:环信ID/群聊:云端群id
     * @return
     */
    final ChatGroupListItemBean handleGroupNick(String userID) {
        // Scans the cached group list on the calling thread and returns the first entry whose
        // group_id equals userID, skipping null entries. It returns null when nothing matches or
        // the list is empty.
        ChatGroupListItemBean mChatGroupListItemBean = null;
        for (ChatGroupListItemBean tGroupBean : ChattingUtil.getInstance().readCacheChatGroupList()) {
            if (tGroupBean == null || !TextUtils.equals(tGroupBean.group_id, userID)) {
                continue;
            }
            mChatGroupListItemBean = tGroupBean;
            break;
        }
        return mChatGroupListItemBean;
    }

    private void initView() {
        // Inflated with no parent so the same root can be returned by onCreateView each time the
        // fragment's view is recreated.
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_chat_conversation, null, false);
        ll_loading = (LinearLayout) mRootView.findViewById(R.id.ll_loading);
        mRlNodata = (RelativeLayout) mRootView.findViewById(R.id.rl_nodata);

        errorItem = (RelativeLayout) mRootView.findViewById(R.id.view_loading_error_tag);
        errorText = (BaseTextView) errorItem.findViewById(R.id.tv_loading_error_tag);
        tv_relogin = (BaseTextView) errorItem.findViewById(R.id.tv_reload);
        tv_relogin.setOnClickListener(this);

        mListView = (ListView) mRootView.findViewById(R.id.lv_chat_with);
        mIvToChat = (ImageView) mRootView.findViewById(R.id.iv_toChat);
        mIvAddNewPeople = (ImageView) mRootView.findViewById(R.id.iv_addnewpeople);
        mIvAddNewPeople.setOnClickListener(this);
        mIvToChat.setOnClickListener(this);
        mLlContent = (LinearLayout) mRootView.findViewById(R.id.ll_content);
        mLlNoLogin = (LinearLayout) mRootView.findViewById(R.id.ll_nologin);
        btn_login = (BaseButton) mRootView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's bean comes from the adapter, so the tap acts on the list the adapter
                // currently shows.
                FriendConversationBean mChatBean = (FriendConversationBean) mAdapter.getItem(position);
                EMConversation mEMConversation = mChatBean.mEMConversation;
                String huanxinid = mEMConversation.getUserName();
                /**把会话未读数量设置为0*/
                int mUnreadMsgCount = mEMConversation.getUnreadMsgCount();
                if (mUnreadMsgCount > 0) {
                    mEMConversation.resetUnsetMsgCount();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                ChattingUtil.getInstance().updateActivities(3, null);
                // When the conversation id equals getChatId(), the row shows a toast and opens
                // nothing.
                if (huanxinid.equals(UserSettings.getInstance(getActivity()).getChatId())) {
                    AppUtils.showToast(getActivity(), R.string.loginonself);
                } else {
                    // Follow and recommend notices both open FollowAtActivity; isRecommend is true
                    // only for COMMEND.
                    if (mChatBean.sysmessage_type == SysMessage_type.FOLLOWTA || mChatBean.sysmessage_type == SysMessage_type.COMMEND) {
                        /**进入关注我的页面*/
                        Intent intent = new Intent(getActivity(), FollowAtActivity.class);
                        intent.putExtra("userId", huanxinid);
                        if (mChatBean.sysmessage_type == SysMessage_type.FOLLOWTA) {
                            intent.putExtra("isRecommend", false);
                        } else {
                            intent.putExtra("isRecommend", true);
                        }
                        startActivity(intent);
                    } else if (mChatBean.sysmessage_type == SysMessage_type.COMMENT) {
                        /**进入消息界面*/
                        Intent cIntent = new Intent(getActivity(), ChatMessageActivity.class);
                        cIntent.putExtra("msg_type", 1);// 1为评论
                        cIntent.putExtra("userId", huanxinid);
                        startActivity(cIntent);
                    } else if (mChatBean.sysmessage_type == SysMessage_type.FAVORITE) {
                        /**进入消息界面*/
                        Intent fIntent = new Intent(getActivity(), ChatMessageActivity.class);
                        fIntent.putExtra("msg_type", 2);// 2为收藏
                        fIntent.putExtra("userId", huanxinid);
                        startActivity(fIntent);
                    } else {

                        f.a(getActivity(), "xiaoxi", "liaotian_"+AppUtils.getStatsLabel(getActivity()));
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        String nick = "";
                        // Group chats take their title from the bean's attached group, then from
                        // the cached group list, and finally from the group_info JSON on the last
                        // message.
                        if (mEMConversation.isGroup()) {
                            /**群组*/
                            String hx_id = huanxinid;
                            intent.putExtra("chatType", 2);
                            intent.putExtra("userId", hx_id);

                            /**从缓存里面获取群信息*/
                            ChatGroupListItemBean mChatGroupListItemBean = mChatBean.mChatGroupListItemBean;
                            if (mChatGroupListItemBean == null) {/**从缓存中取*/
                                mChatGroupListItemBean = handleGroupNick(hx_id);
                                if (mChatGroupListItemBean != null) {
                                    nick = mChatGroupListItemBean.group_name;
                                }
                            } else {
                                nick = mChatGroupListItemBean.group_name;
                            }
                            if (!TextUtils.isEmpty(nick)) {
                                // Long names are cut to 20 characters plus an ellipsis; for
                                // example, a 25-character name becomes its first 20 characters
                                // followed by "...".
                                if (nick.length() > 20) {
                                    nick = nick.subSequence(0, 20) + "...";
                                }
                            } else {
                                /**从最后一条消息中查找群昵称*/
                                if (mEMConversation.getLastMessage() != null) {
                                    String stringAttribute = mEMConversation.getLastMessage().getStringAttribute("group_info", "");
                                    if (!TextUtils.isEmpty(stringAttribute)) {
                                        try {
                                            JSONObject tempJSON = new JSONObject(stringAttribute);
                                            // getString throws when "nick" is missing; the catch
                                            // then leaves nick as the empty string that is passed
                                            // on.
                                            nick = tempJSON.getString("nick");
                                        } catch (JSONException e) {
                                            AppUtils.log("e", TAG, "解析最后一条分组信息异常！！" + stringAttribute);
                                            e.printStackTrace();
                                        }
                                    } else {
                                        AppUtils.log("e", TAG, "解析最后一条分组信息异常！！<group_info空>");
                                    }
                                }
                            }
                            intent.putExtra("nick", nick);
                            AppUtils.log("e", TAG, "发送->nick:" + nick + " userId:" + hx_id);
                        } else {
                            /**点对点会话*/
                            intent.putExtra("chatType", 1);
                            intent.putExtra("userId", huanxinid);
                            intent.putExtra("nick", mChatBean.nick_name);
                            // Private chats reaching this branch are marked as system chats for
                            // MEILIADMIN and FILTER, and as filter chats only for FILTER.
                            if (mChatBean.sysmessage_type == SysMessage_type.MEILIADMIN || mChatBean.sysmessage_type == SysMessage_type.FILTER) {
                                intent.putExtra("is_system", true);
                            } else {
                                intent.putExtra("is_system", false);
                            }
                            if (mChatBean.sysmessage_type == SysMessage_type.FILTER) {
                                intent.putExtra("is_filter", true);
                            } else {
                                intent.putExtra("is_filter", false);
                            }
                        }
                        startActivity(intent);
                    }
                }

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the normal click handler does not
                // also open the chat.
                FriendConversationBean mChatBean = (FriendConversationBean) mAdapter.getItem(position);
                showDeleteDialog(mChatBean);
                return true;
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard unless the window's soft input mode is
                // STATE_HIDDEN. Returning false lets the list still scroll and handle clicks.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getActivity().getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While flinging, the adapter is told to load only from cache. When scrolling
                // becomes idle or a touch scroll starts, full loading is turned back on and rows
                // are redrawn.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//停止
                    if (mAdapter != null) {
                        mAdapter.setIsLoadOnlyFromCache(false);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (mAdapter != null) {
                        mAdapter.setIsLoadOnlyFromCache(true);
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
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

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // One receiver instance is registered for three actions. The single unregisterReceiver
        // call in onDestroy removes all three registrations.
        mReceiver = new MyBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter(action_chat_changed);
        IntentFilter userFilter = new IntentFilter("CN_ETOUCH_USERINFO_CHANGED");
        IntentFilter errorFilter = new IntentFilter(action_chat_error);
        getActivity().registerReceiver(mReceiver, intentFilter);
        getActivity().registerReceiver(mReceiver, userFilter);
        getActivity().registerReceiver(mReceiver, errorFilter);
    }

    /**
     * 删除会话确认对话框
     */
    final void showDeleteDialog(final FriendConversationBean mChatBean) {
        final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
        dialog.setTitle(getResources().getString(R.string.isdeletechatting));
        dialog.setMessage(getResources().getString(R.string.isdeleteChattingTip));
        dialog.setPositiveButton(getResources().getString(R.string.str_calendar_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the conversation from the chat SDK and the local FriendsMsgDao rows
                // under the same username, then drops the bean from the adapter's list.
                EMChatManager.getInstance().deleteConversation(mChatBean.mEMConversation.getUserName(), mChatBean.mEMConversation.isGroup());
                new FriendsMsgDao(getActivity()).deleteByUsername(mChatBean.mEMConversation.getUserName());
                if (mAdapter != null) {
                    mAdapter.getFriendConversationBeans().remove(mChatBean);
                    mAdapter.notifyDataSetChanged();
                    // When the last row is deleted, a message with arg1 -1 is posted so the
                    // handler shows the no-data view.
                    if (mAdapter.getFriendConversationBeans().size() < 1) {
                        /**为空*/
                        mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, -1, 0, mAllChatBeans).sendToTarget();
                    }
                }
                ChattingUtil.getInstance().updateActivities(3, "now");
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.str_calendar_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * 排序会话列表根据最后一条聊天记录
     *
     * @param mAllBeans
     */
    final void sortConversationByLastChatTime(List<FriendConversationBean> mAllBeans) {
        // Orders by last-message time, newest first. For example, lhs at 100 and rhs at 200
        // returns 1, so rhs comes first. Equal times or a missing last message return 0, and
        // Collections.sort keeps such pairs in their current order.
        Collections.sort(mAllBeans, new Comparator<FriendConversationBean>() {
            @Override
            public int compare(FriendConversationBean lhs, FriendConversationBean rhs) {
                EMMessage rhsLastMessage = rhs.mEMConversation.getLastMessage();
                EMMessage lhsLastMessage = lhs.mEMConversation.getLastMessage();
                if (rhsLastMessage != null && lhsLastMessage != null && rhsLastMessage.getMsgTime() != lhsLastMessage.getMsgTime()) {
                    return rhsLastMessage.getMsgTime() > lhsLastMessage.getMsgTime() ? 1 : -1;
                }
                return 0;
            }
        });
    }

    //显示提示信息
    public void errorMsg(String msgStr) {
        // The relogin link is always hidden here, and an empty message hides the whole error bar;
        // callers that want the link must show it after calling this.
        tv_relogin.setVisibility(View.GONE);
        if (TextUtils.isEmpty(msgStr)) {
            errorItem.setVisibility(View.GONE);
        } else {
            errorText.setText(msgStr);
            errorItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The add button is matched by view id; the other buttons are matched by the view
        // references saved in initView.
        if (v.getId() == R.id.iv_addnewpeople) {
            f.a(getActivity(), "xiaoxi", "tianjia_"+AppUtils.getStatsLabel(getActivity()));
            startActivity(new Intent(getActivity(), SearchUserActivity.class));
        } else if (v == btn_login) {
            startActivity(new Intent(getActivity(), RegistAndLoginActivity.class));
        } else if (v == mIvToChat) {
            f.a(getActivity(), "xiaoxi", "xuanze_"+AppUtils.getStatsLabel(getActivity()));
            startActivity(new Intent(getActivity(), ChoiceGroupActivity.class));
        } else if (v == tv_relogin) {
            // Shows the loading row and a loading message, then logs in to chat again with stored
            // credentials on a new thread. In the code shown, ll_loading is hidden again only by
            // MyBroadcastReceiver.
            ll_loading.setVisibility(View.VISIBLE);
            errorMsg(getString(R.string.chat_user_loading_tag));
            new Thread() {
                public void run() {
                    // Gives this thread a Looper so code in the login call can create a Handler
                    // here; loop() is never started.
                    Looper.prepare();
                    //重新登录
                    AccountInfoPrefs accountInfoPrefs = AccountInfoPrefs.getInstance(getActivity());
                    LoginUtils.getInstance(getActivity()).loginEMChat(getActivity(), accountInfoPrefs.getChatUserName(), accountInfoPrefs.getChatUserPwd());
                }
            }.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.log("i", TAG, "onCreate");
        // Both bean lists must exist before any load runs. initView must run before
        // checkLoginAndLoadData, or its null guard returns without loading anything.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mAllChatBeans = new ArrayList<FriendConversationBean>();
        allChatBeans = new ArrayList<FriendConversationBean>();
        registerBroadcast();
        initView();
        //检查登录
        checkLoginAndLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.log("i", TAG, "onCreateView");
        // The reused root may still be attached to the previous container; adding it to a new
        // parent while it has one would throw, so it is detached first.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters with the hosting activity, so the activity must still be attached when
        // onDestroy runs.
        if (mReceiver != null) getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.log("i", TAG, "onResume()->mIsNeedRefresh:" + mIsNeedRefresh);
        // A reload that was deferred while the fragment was not on top runs here once; otherwise
        // the rows are only redrawn.
        if (mIsNeedRefresh) {
            mIsNeedRefresh = false;
            checkLoginAndLoadData();
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh(int type, Object extraObj, boolean isTopActivity) {
        // Type 1 carries a changed contact: the first private bean with the same hx_id takes the
        // new nick and avatar, and the whole list is re-posted.
        if (type == 1) {/**个人信息更改*/
            if (extraObj != null && mAllChatBeans != null) {
                FriendContactBean mContactBean = (FriendContactBean) extraObj;
                for (FriendConversationBean tFriendConversationBean : mAllChatBeans) {
                    if (!tFriendConversationBean.mEMConversation.isGroup() && tFriendConversationBean.hx_id.equals(mContactBean.hx_id)) {
                        tFriendConversationBean.nick_name = mContactBean.nick_name;
                        tFriendConversationBean.avatar = mContactBean.avatar;
                        mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, mAllChatBeans).sendToTarget();
                        break;
                    }
                }
            }
        } else if (type == 2) {
            AppUtils.log("i", TAG, "refresh()->isTopActivity:" + isTopActivity + " extraObj:" + extraObj);
            // Type 2 reloads at once if extraObj is "now" or the fragment is on top; otherwise it
            // sets mIsNeedRefresh so onResume reloads later.
            if (extraObj != null && "now".equals(extraObj)) {
                checkLoginAndLoadData();
            } else if (isTopActivity) {
                checkLoginAndLoadData();
            } else {
                mIsNeedRefresh = true;
            }
        } else if (type == 6) {
            /**免打扰修改*/
            if (mAdapter != null) {
                mAdapter.setNoRemindGroups(ChattingUtil.getInstance().readCacheNoRemindGroups());
                mAdapter.setNoRemindFriends(ChattingUtil.getInstance().readCacheNoRemindFriends());
            }
        } else if (type == 7
                || type == 8
                || type == 9) {
            // Types 7, 8 and 9 all rerun the login check and a full load.
            checkLoginAndLoadData();
        }
    }
}
