package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.CheckResultBean;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.ui.UpdateChecker;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.database.FriendsDbAccess;
import cn.ralvitor.ecalendar.database.FriendsMsgDao;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatConversationFragment;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatGroupsActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.fenvilix.sdk.PeacockManager;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ECalendar extends EFragmentActivity implements View.OnClickListener {
    private static int RESULT_SKIP_CODE = 30;
    public static boolean needsRefresh = false;
    PeacockManager  peacockManager;

    /**
     * Indexed by tab position 0..3, in the same order as tabNames and the icon arrays.
     */
    private RelativeLayout[] tabLayouts = new RelativeLayout[4];
    private ImageView[] tabIcons = new ImageView[4];
    /**
     * Index 0 is the badge of tab 0, index 1 that of tab 3.
     */
    ImageView[] tabBadges = new ImageView[2];
    private BaseTextView[] tabTexts = new BaseTextView[4];

    private int[] tabIconsNormal = new int[]{
            R.drawable.tab_meili_normal,
            R.drawable.tab_xiaoxi_normal,
            R.drawable.tab_baoxiang_normal,
            R.drawable.tab_wo_normal
    };
    private int[] tabIconsSelected = new int[]{
            R.drawable.tab_meili_selected,
            R.drawable.tab_xiaoxi_selected,
            R.drawable.tab_baoxiang_selected,
            R.drawable.tab_wo_selected
    };

    private int currentTab;
	private RelativeLayout bottomBar;

    UserSettings syncManager = null;
    ApplicationManager applicationManager = null;
    BaseTextView unreadBadge;

	TabPagerFragment calendarFragment;
    CalendarHomeFragment shopFragment;
    private UserCenterFragment mineFragment;
	ChatConversationFragment chatFragment;

    double latitude, longitude;
    String cityKey = "";

    ProgressDialog progressDialog;
    private ConfirmDialog confirmDialog;
    EcalendarPrefs preferenceManager;
    boolean isGroupLoaded = false;
    boolean isFirstLaunch = true;


    private String[] tabNames = new String[]{"meili", "xiaoxi", "baoxiang", "wode"};
    LinearLayout contentContainer;

    Runnable statisticsTask = new StatisticsRunnable(this);
    private long lastBackPressTime = 0;
    Handler uiHandler = new ECalendarHandler(this);
    /**
     * While 0, selectTab ignores every switch. The back key sets it back to 1.
     */
    int conversationFlag = 1;
    boolean isSwitching = false;

	private ChatGroupChangeListener groupChangeListener;
	private ChatChangedReceiver chatChangedReceiver;
	private NewMessageReceiver newMessageReceiver;
	private FriendsMsgDao chatMessageReceiver;
	private FriendsDbAccess friendsDbAccess;
    private SyncCompleteReceiver syncCompleteReceiver;
    private AppSettings settingsManager;

    /**
     * Reads group_name and group_id from the "message_data" JSON attribute, stores them back on
     * the message as "group_info" with keys nick and id, and returns the text after the last colon
     * of the body. Returns null when the JSON is missing or malformed, or when the body has no
     * colon.
     */
    String parseGroupMessage(EMMessage message) {
        JSONObject groupInfoObj;
        try {
            TextMessageBody textBody = (TextMessageBody) message.getBody();
            String message_dataeString = message.getStringAttribute("message_data", "");
            JSONObject object = new JSONObject(message_dataeString);
            String groupName = object.getString("group_name");
            String groupId = object.getString("group_id");
            groupInfoObj = new JSONObject();
            try {
                groupInfoObj.put("nick", groupName);
                groupInfoObj.put("id", groupId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set before the body is examined, so the message keeps "group_info" even when no
            // sender part is found.
            message.setAttribute("group_info", groupInfoObj.toString());
            String message_from = null;
            String body = textBody.getMessage();
            if (!TextUtils.isEmpty(body) && body.contains(":")) {
                // The last colon is used, so for a body "a:b:c" the result is "c". A body ending
                // in ":" gives an empty string and no group update.
                int index = body.lastIndexOf(":");
                message_from = body.substring(index + 1, body.length());
            }
            if (!TextUtils.isEmpty(message_from)) {
                // Each call that finds a sender starts its own single-thread executor for the
                // group update, shut down once that update has run.
                ExecutorService groupExecutor = Executors.newSingleThreadExecutor();
                groupExecutor.execute(new ChatGroupUpdater(this, groupId, groupName));
                groupExecutor.shutdown();
            }
            return message_from;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    void syncGroupsInBackground(final Context context) {
        Executors.newSingleThreadExecutor().execute(new LogoutRunnable(this, context));
    }

    /**
     * Initialize the Peacock SDK.
     */
    private void initPeacock() {
    	// The manager is created once and reused. The token and cityKey are pushed again on every
    	// call.
    	if (peacockManager == null) {
    		peacockManager = PeacockManager.a(this.getApplicationContext(), CachePaths.exitPageDir);
    	}
    	peacockManager.a(UserSettings.getInstance(this).getUid(), cityKey);
    	peacockManager.a("9,15,17,22,23", uiHandler);
    }

    /**
     * Stores pos as currentTab before repainting. A pos outside 0..3 leaves every tab in the
     * normal style.
     */
    private void updateTabIcons(int pos) {
        int len = tabLayouts.length;
        currentTab = pos;
        for (int i = 0; i < len; i++) {
            if (i == pos) {
            	tabIcons[i].setImageResource(tabIconsSelected[i]);
                tabTexts[i].setTextColor(getResources().getColor(R.color.tab_selected_color));
            } else {
            	tabIcons[i].setImageResource(tabIconsNormal[i]);
                tabTexts[i].setTextColor(getResources().getColor(R.color.tab_text_color));
            }
        }
    }

    /**
     * Missing fields become "" (optString) or 0 (optInt). Malformed JSON leaves the contact cache
     * untouched.
     */
    void handleFriendMessage(EMMessage message) {
        String message_data = message.getStringAttribute("message_data", "");
        try {
            JSONObject object = new JSONObject(message_data);
            FriendContactBean bean = new FriendContactBean();
            bean.uid = object.optString("uid");
            bean.hx_id = object.optString("hx_id");
            bean.nick_name = object.optString("nick");
            bean.avatar = object.optString("avatar");
            bean.is_follow = object.optInt("is_follow");
            // The cache is updated before activities are notified with action 1, so they read the
            // new contact.
            ChattingUtil.getInstance().updateOneContactToCache(bean, false);
            AppUtils.log("tester--->message_data:" + message_data);
            ChattingUtil.getInstance().updateActivities(1, bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void releasePeacock() {
        if (peacockManager != null) {
        	peacockManager.b();
        }
    }

    private void checkUpdates() {
        new CreditsFetchThread(this).start();
    }

    private void initViews() {
		contentContainer = (LinearLayout) findViewById(R.id.ll_main);
        unreadBadge = (BaseTextView) findViewById(R.id.btv_message_badge);
		bindViews();
        updateTabIcons(0);
		showCalendarFragment();
		new CacheWarmupThread(this).start();
        new UpdateChecker().startCheck(this);
        checkUpdateAsync();
        registerSyncReceiver();
    }

	private void showCalendarFragment() {
		if (calendarFragment == null) {
			calendarFragment = new TabPagerFragment();
			calendarFragment.setPageListener(calendarListener);
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_content, calendarFragment).commitAllowingStateLoss();
	}

    private void bindViews() {
        tabLayouts[0] = (RelativeLayout) findViewById(R.id.tab_cn_ralvitor_ecalendar_tab_meili);
        tabLayouts[1] = (RelativeLayout) findViewById(R.id.tab_cn_ralvitor_ecalendar_tab_message);
        tabLayouts[2] = (RelativeLayout) findViewById(R.id.rl_baoxiang);
        tabLayouts[3] = (RelativeLayout) findViewById(R.id.tab_cn_ralvitor_ecalendar_tab_wode);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomBar.setOnClickListener(this);

        tabIcons[0] = (ImageView) findViewById(R.id.iv_meili);
        tabIcons[1] = (ImageView) findViewById(R.id.iv_xiaoxi);
        tabIcons[2] = (ImageView) findViewById(R.id.iv_baoxiang);
        tabIcons[3] = (ImageView) findViewById(R.id.iv_wode);

        tabTexts[0] = (BaseTextView) findViewById(R.id.btv_icon_text_tab_cn_ralvitor_ecalendar_main_tab_meili);
        tabTexts[1] = (BaseTextView) findViewById(R.id.btv_icon_text_tab_cn_ralvitor_ecalendar_main_tab_message);
        tabTexts[2] = (BaseTextView) findViewById(R.id.btv_baoxiang);
        tabTexts[3] = (BaseTextView) findViewById(R.id.btv_icon_text_tab_cn_ralvitor_ecalendar_main_tab_wode);

        tabBadges[0] = (ImageView) findViewById(R.id.iv_badge);
        tabBadges[1] = (ImageView) findViewById(R.id.iv_mine_badge);

        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setOnClickListener(this);
        }
    }

	/**
	 * Shows the dialog only when grading is enabled, the start count is at least 3, and either no
	 * next time is stored or more than 3 days have passed. 3*24*60*60*1000 = 259,200,000 ms, which
	 * still fits in an int.
	 */
	final void maybeShowGuide() {
        if (!preferenceManager.isShowGrade()) {
            return;
        }
        if (preferenceManager.getStartCount() < 3) {
            return;
        }
        long nextChckTime = preferenceManager.getShowGradeNextTime();
        if (nextChckTime == 0) {
            showUpdateDialog();
        } else {
            if (System.currentTimeMillis() - nextChckTime > 3 * 24 * 60 * 60 * 1000) {
                showUpdateDialog();
            }
        }
    }

    private void showUpdateDialog() {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.show(new RateDialogListener(this));;
    }

    /**
     * An empty or non-numeric lat or lon leaves the previous value, which starts at 0.0. cityKey
     * becomes "" when "cityKey2" is absent.
     */
    private void loadLocationPrefs() {
        JSONObject locObject = myPreferences.getLocationJson();
        if (!TextUtils.isEmpty(locObject.optString("lat", ""))) {
            try {
                latitude = Double.valueOf(locObject.optString("lat", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(locObject.optString("lon", ""))) {
            try {
                longitude = Double.valueOf(locObject.optString("lon", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        cityKey = locObject.optString("cityKey2", "");
    }

    /**
     * One receiver is registered under two filters. The single unregisterReceiver call in
     * onDestroy removes both.
     */
    private void registerSyncReceiver() {
        IntentFilter messageFilter = new IntentFilter("CN_ETOUCH_MESSAGE_CHANGED");
        syncCompleteReceiver = new SyncCompleteReceiver(this);
        registerReceiver(syncCompleteReceiver, messageFilter);
        IntentFilter syncFilter = new IntentFilter("cn.ralvitor.ecalendar.sync.SynService.Complete");
        registerReceiver(syncCompleteReceiver, syncFilter);
    }

    private void registerChatListeners() {
        chatChangedReceiver = new ChatChangedReceiver(this);
        IntentFilter chatFilter = new IntentFilter("CN_ETOUCH_CHAT_CHANGED");
        registerReceiver(chatChangedReceiver, chatFilter);
        chatMessageReceiver = new FriendsMsgDao(this);
        friendsDbAccess = new FriendsDbAccess(this);
        newMessageReceiver = new NewMessageReceiver(this);
        AppUtils.log("tester--->EMChatManager.getInstance().getNewMessageBroadcastAction():"
                + EMChatManager.getInstance().getNewMessageBroadcastAction());
        IntentFilter newMessageFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority orders delivery of the new-message broadcast among receivers when it is sent as
        // an ordered broadcast.
        newMessageFilter.setPriority(3);
        registerReceiver(newMessageReceiver, newMessageFilter);
        IntentFilter offlineFilter = new IntentFilter(EMChatManager.getInstance().getOfflineMessageBroadcastAction());
        registerReceiver(connectionReceiver, offlineFilter);
        EMChatManager.getInstance().addConnectionListener(new ConnectionStatusListener(this));
        groupChangeListener = new ChatGroupChangeListener(this);
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
        // Called last, after every receiver and listener above is in place.
        EMChat.getInstance().setAppInited();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request 39168 is forwarded, and only when the calendar fragment exists.
            if (requestCode == RESULT_SKIP_CODE) {

            } else if (requestCode == 39168) {
                if (this.calendarFragment != null) {
                    this.calendarFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_cn_ralvitor_ecalendar_tab_meili:
                selectTab(0);
                break;
            case R.id.tab_cn_ralvitor_ecalendar_tab_message:
                // Without login the message tab is not selected, and the login screen opens
                // instead.
                if (AppUtils.isLoggedIn(getApplicationContext())) {
                    selectTab(1);
                } else {
                    Intent intent = new Intent(getApplicationContext(), RegistAndLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tab_cn_ralvitor_ecalendar_tab_wode:
                selectTab(3);
                break;
            case R.id.rl_baoxiang:
                selectTab(2);
                break;
            case R.id.rl_bottom:
            	// The stat event is logged before the login check, so it also counts users who are
            	// not logged in.
            	com.e.a.f.a(getApplicationContext(), "tab", "tianjia_" + AppUtils.getStatsLabel(getApplicationContext()));
            	if (AppUtils.isLoggedIn(getApplicationContext())) {
            	    Intent intent = new Intent(getApplicationContext(), SelectPicturesFromDeviceActivity.class);
            		intent.putExtra("modeType", 0);
            		intent.putExtra("isPublish", true);
            		intent.putExtra("isFromAiMei", true);
            		intent.putExtra("actionType", 2);
            		intent.putExtra("tag", "");
            		intent.putExtra("isNeedShowText", true);
            		intent.putExtra("isFromTab", true);
            		startActivityForResult(intent, 100);
            	}else{
            		Intent intent = new Intent(getApplicationContext(), RegistAndLoginActivity.class);
                    startActivity(intent);
            	}
            	break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecalendar);
        // Order matters: loadLocationPrefs must run before initPeacock, which passes cityKey to
        // the SDK.
        myApplicationManager.setMainActivityRunning(true);
        syncManager = UserSettings.getInstance(this.getApplicationContext());
        preferenceManager = EcalendarPrefs.create(this.getApplicationContext());
        settingsManager = AppSettings.getInstance(this);
        // Makes the first onResume run checkUpdates once. Because the flag is static, any code can
        // set it to request another check.
        needsRefresh = true;
        loadLocationPrefs();
        initPeacock();
        initViews();
        if (applicationManager == null) {
            applicationManager = (ApplicationManager) getApplication();
        }
        registerChatListeners();
        // Removing first keeps at most one pending guide task. It runs 45,000 ms after creation,
        // and the activities refresher runs after 3,000 ms.
        uiHandler.removeCallbacks(this.statisticsTask);
        uiHandler.postDelayed(this.statisticsTask, 45 * 1000);
        uiHandler.postDelayed(new ActivitiesRefresher(this), 3 * 1000);
        openWidgetDay(getIntent());
    }

    /** A day tapped in the month widget opens the period calendar on that day. */
    private void openWidgetDay(Intent intent) {
        if (intent.getIntExtra("bootInterfaceFromWidget", 0) == 2) {
            Intent day = new Intent(this, EcalendarHealthActivity.class);
            day.putExtras(intent);
            startActivity(day);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.log("tester--->ecalendar ondestroy");
        EMGroupManager.getInstance().removeGroupChangeListener(this.groupChangeListener);
        myApplicationManager.setMainActivityRunning(false);
        myPreferences.setAppLocked(true);
        myApplicationManager.runState = 0;
        // The two receivers not guarded by a null check are unregistered inside try blocks,
        // because unregisterReceiver throws if the receiver is not registered.
        if (syncCompleteReceiver != null) unregisterReceiver(syncCompleteReceiver);
        try {
            unregisterReceiver(newMessageReceiver);
        } catch (Exception e) {
        }
        if (chatChangedReceiver != null) unregisterReceiver(chatChangedReceiver);
        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
        }
        releasePeacock();
    }

    /**
     * Back on tab 0 first goes to the calendar fragment. If the fragment does not consume it, a
     * second press within 1000 ms exits. For example, presses at 0 and 800 ms exit. Presses at 0
     * and 1500 ms show the toast twice, and the window restarts from 1500.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (currentTab == 0) {
            	// Relies on calendarFragment being non-null, which onCreate guarantees through
            	// initViews.
            	if (calendarFragment.dispatchKeyEvent(keyCode, event)) {
            		
            	} else {
            		long currentBackTime = System.currentTimeMillis();
            		if (currentBackTime - lastBackPressTime > 1000) {
            			AppUtils.showToast(this, R.string.again_press_exit);
            			lastBackPressTime = currentBackTime;
            		} else {
            			AppSettings.getInstance(ApplicationManager.appContext).setAppLocked(true);
            			myApplicationManager.runState = 0;
                        AppUtils.log("tester1--->进入后台:"+System.currentTimeMillis());
                        EcalendarPrefs.create(getApplicationContext()).setLoginEndTime(System.currentTimeMillis());
            			finish();
            			myApplicationManager.exitApp();
            			result = false;
            		}
            	}
            } else {
            	// Going back from another tab swaps in the calendar directly rather than calling
            	// selectTab. So no stat event is logged, no back-stack entry is added, and the
            	// isSwitching and conversationFlag guards are not applied.
            	updateTabIcons(0);
            	if (calendarFragment == null) {
        			calendarFragment = new TabPagerFragment();
        			calendarFragment.setPageListener(calendarListener);
        		}
        		getSupportFragmentManager().beginTransaction()
        		.replace(R.id.ll_content, calendarFragment)
        		.commitAllowingStateLoss();
        		// Back also clears a pending conversationFlag of 0, which otherwise blocks every
        		// tab switch in selectTab.
        		if (conversationFlag == 0) {
                    conversationFlag = 1;
                    uiHandler.sendEmptyMessage(11);
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A missing "position" extra selects tab 0.
        this.selectTab(getIntent().getIntExtra("position", 0));
        openWidgetDay(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            checkUpdates();
        }
        // Every resume posts a new deferred task 2,000 ms later.
        uiHandler.postDelayed(new DeferredInitRunnable(this), 2000);
        EcalendarPrefs.create(this).setLoadingSuccess(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Action 3 controls the unread badge. It is hidden when there is no token or when extraObj equals
     * "gone". Otherwise message 4097 asks the handler to refresh it. A non-null extraObj must be a
     * CharSequence.
     */
    @Override
    public void refresh(int action, Object extraObj, boolean isBlackMode) {
        if (action == 3) {
            if (TextUtils.isEmpty(UserSettings.getInstance(this).getUid())) {
                unreadBadge.setVisibility(View.GONE);
            } else {
                if (extraObj == null || !TextUtils.equals((CharSequence) extraObj, "gone")) {
                    uiHandler.obtainMessage(4097).sendToTarget();
                } else {
                    unreadBadge.setVisibility(View.GONE);
                }
            }
        } else {
            if (chatFragment != null) {
                // Other actions go to the chat fragment. Black mode applies only while the chat
                // tab is shown.
                chatFragment.refresh(action, extraObj, isBlackMode && currentTab == 1);
            }
        }
    }

	private ViewStateCallback calendarListener = new ViewStateListener(this);

	Animation.AnimationListener animationListener = new ViewAnimationListener(this);

	protected CheckResultBean checkResult = null;
	private BroadcastReceiver connectionReceiver = new OfflineMessageReceiver(this);

    Handler refreshHandler = new MainHandler(this);

    public void checkUpdateAsync() {
    	new UpdateCheckThread(this).start();
    }

    /**
     * With no account info the badge is left as it is. Otherwise it shows the count, or is hidden
     * when the count is 0.
     */
    final void updateUnreadCount() {
    	String account =  UserSettings.getInstance(ApplicationManager.appContext).getChatId();
        if (!TextUtils.isEmpty(account)) {
        	int unreadCount = ChattingUtil.getInstance().getConversationUnreadMsg();
            if (unreadCount == 0) {
                unreadBadge.setVisibility(View.GONE);
            } else {
                unreadBadge.setText(String.valueOf(unreadCount));
                unreadBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showGuideDialog() {
        // 小提示。
        final Dialog dialog = new Dialog(this.getApplicationContext(), R.style.mDialog);
        // This window type lets a dialog built on the application context appear outside an
        // activity window. It needs the system alert window permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_tips, null);
        layout.findViewById(R.id.btn_guide_login).setOnClickListener(new LoginPromptClickListener(this, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }

    final void refreshConversations() {
        ChattingUtil.getInstance().updateActivities(2, null);
    }

    final void refreshGroupList() {
        AppUtils.log("e", "ECalendar", "refreshGroup()");
        try {
            Activity activity = ChattingUtil.getInstance().getTopActivity();
            // Sets the list-changed flag and then calls onResume directly so the open group list
            // reloads. Failures are swallowed.
            if (activity != null && activity instanceof ChatGroupsActivity) {
                ChatGroupsActivity.mIsGroupListChange = true;
                ((ChatGroupsActivity) activity).onResume();
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * pos must be 0..3, because tabNames is indexed before any check. The stat event and the badge
     * clearing for tabs 0 and 3 run before the guards, so they happen even when the switch itself
     * is ignored.
     */
    public void selectTab(int pos) {
    	com.e.a.f.a(getApplicationContext(), "tab", tabNames[pos] + "_" + AppUtils.getStatsLabel(getApplicationContext()));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (pos == 0) {
            tabBadges[0].setVisibility(View.GONE);
            // A switch is ignored when this tab is already shown, when conversationFlag is 0, or
            // while isSwitching is set.
            if (currentTab == 0 || conversationFlag == 0|| isSwitching) {
                return;
            }
            updateTabIcons(0);
            if (calendarFragment == null) {
                calendarFragment = new TabPagerFragment();
                calendarFragment.setPageListener(calendarListener);
            }
            ft.replace(R.id.ll_content, calendarFragment);
            // Each fragment is created once and reused. Every accepted switch replaces the content
            // and adds a back-stack entry.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else if (pos == 1) {
            if (currentTab == 1 || conversationFlag == 0|| isSwitching) {
                return;
            }
            updateTabIcons(1);
            if (chatFragment == null) {
                chatFragment = new ChatConversationFragment();
            }
            ft.replace(R.id.ll_content, chatFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else if (pos == 2) {
            if (currentTab == 2 || conversationFlag == 0|| isSwitching) {
                return;
            }
            updateTabIcons(2);
            if (shopFragment == null) {
                shopFragment = new CalendarHomeFragment();
            }
            ft.replace(R.id.ll_content,shopFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }else if(pos == 3) {
            tabBadges[1].setVisibility(View.GONE);
            if (currentTab == 3 || conversationFlag == 0|| isSwitching) {
                return;
            }
            updateTabIcons(3);
            if (mineFragment == null) {
                mineFragment = new UserCenterFragment();
                mineFragment.setParentCalendar(this);
            }
            ft.replace(R.id.ll_content, mineFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }
}
