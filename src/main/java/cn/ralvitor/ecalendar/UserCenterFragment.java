package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.settings.MyAccountActivity;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.sync.oauth.BindPrefs;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 3, "wode": the signed-in user's nick, avatar and cover, the bound accounts, sync with pull
 * to refresh, and the rows to the account and settings screens.
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {
    /** Set after login or registration. */
    public static boolean needRefresh = false;
    /** Set when the user's profile changed. */
    public static boolean needRefreshUser = false;
    /** Set when the cached counters changed. */
    public static boolean needReloadHome = false;
    private static final int REQUEST_COVER = 1;

    Context appContext;
    ECalendar parentCalendar;
    UserSettings accountManager;
    BindPrefs syncDataManager;
    Handler uiHandler = new SyncResultHandler(this);
    /** While false (no view), the handler drops every message. */
    boolean shouldRefresh = false;
    String userId = "";
    String loginType = "";
    String userToken = "";
    int hasEtouchAccount = 1;
    boolean sinaAuthed, qqAuthed, wxAuthed;
    String lastMenstrualDate = "";

    PullToRefreshScrollView refreshScrollView;
    ProgressBar loadingBar;
    ImageView avatarView;
    ImageView iconFirst, iconSecond, iconThird, iconFourth;
    private TextView nickText;
    private ETNetworkImageView coverView;
    String avatarUrl = "";
    Bitmap avatarBitmap;
    UrlImageLoader avatarLoader = new UrlImageLoader();
    String coverUrl = "";
    String coverPath = "";

    Messenger serviceMessenger;
    Messenger replyMessenger;
    boolean serviceBound = false;
    private MessengerServiceConnection serviceConnection = new MessengerServiceConnection(this);
    private UserInfoReceiver userInfoReceiver;

    public void setParentCalendar(ECalendar calendar) {
        parentCalendar = calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        accountManager = UserSettings.getInstance(appContext);
        syncDataManager = BindPrefs.getInstance(appContext);
        userId = accountManager.getUid();
        loginType = accountManager.getUserName();
        userToken = AppUtils.getAuthToken(appContext);
        lastMenstrualDate = AppSettings.getInstance(appContext).getLastPeriodDate();
        userInfoReceiver = new UserInfoReceiver(this);
        IntentFilter filter = new IntentFilter("CN_ETOUCH_USERINFO_CHANGED");
        filter.addAction("CN_ETOUCH_MESSAGE_CHANGED");
        appContext.registerReceiver(userInfoReceiver, filter);
        appContext.bindService(new Intent(appContext, SynService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_user_center, null);
        refreshScrollView = new PullToRefreshScrollView(getActivity());
        ((ScrollView) refreshScrollView.getRefreshableView()).addView(content);
        refreshScrollView.setOnRefreshListener(new UserCenterPullListener(this));
        loadingBar = (ProgressBar) content.findViewById(R.id.pb_sync);
        avatarView = (ImageView) content.findViewById(R.id.iv_avatar);
        nickText = (TextView) content.findViewById(R.id.tv_nick);
        coverView = (ETNetworkImageView) content.findViewById(R.id.iv_cover);
        iconFirst = (ImageView) content.findViewById(R.id.iv_sina);
        iconSecond = (ImageView) content.findViewById(R.id.iv_weixin);
        iconThird = (ImageView) content.findViewById(R.id.iv_qq);
        iconFourth = (ImageView) content.findViewById(R.id.iv_other);
        coverView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        content.findViewById(R.id.ll_my_account).setOnClickListener(this);
        content.findViewById(R.id.ll_settings).setOnClickListener(this);
        content.findViewById(R.id.ll_sync).setOnClickListener(this);
        shouldRefresh = true;
        loadUserInfoAsync();
        return refreshScrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh || needRefreshUser || needReloadHome) {
            needRefresh = false;
            needRefreshUser = false;
            needReloadHome = false;
            userId = accountManager.getUid();
            loadUserInfoAsync();
        }
    }

    @Override
    public void onDestroyView() {
        shouldRefresh = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        appContext.unregisterReceiver(userInfoReceiver);
        if (serviceBound) {
            appContext.unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (TextUtils.isEmpty(accountManager.getUid()) && id != R.id.ll_settings) {
            startActivity(new Intent(appContext, RegistAndLoginActivity.class));
        } else if (id == R.id.ll_settings) {
            startActivity(new Intent(appContext, SettingsActivity.class));
        } else if (id == R.id.ll_sync) {
            notifyService();
        } else if (id == R.id.iv_cover) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_COVER);
        } else {
            startActivity(new Intent(appContext, MyAccountActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COVER && data != null && data.getData() != null) {
            String path = AppUtils.getPathFromUri(appContext, data.getData());
            if (!TextUtils.isEmpty(path)) {
                coverPath = path;
                new UrlFetchThread(this).start();
            }
        }
    }

    /** Shows the cached profile (message 1008), then fetches it from the server (1007). */
    void loadUserInfoAsync() {
        if (TextUtils.isEmpty(accountManager.getUid())) {
            nickText.setText(R.string.user_center_login);
            avatarView.setImageResource(R.drawable.person_default);
            refreshScrollView.onRefreshComplete();
            return;
        }
        uiHandler.sendEmptyMessage(1008);
        new UserInfoFetchThread(this).start();
    }

    final void loadCachedUserInfo() {
        Cursor c = HistoryCacheManager.getInstance(appContext).queryCache(UserInfo.cache_key);
        if (c != null) {
            try {
                if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(2))) {
                    showUserInfo(new JSONObject(c.getString(2)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            c.close();
        }
    }

    /** data holds "cover" and "user_info" (nick, avatar), as a JSON object or as its text. */
    final void showUserInfo(JSONObject data) {
        JSONObject user = data.optJSONObject("user_info");
        if (user == null) {
            try {
                user = new JSONObject(data.optString("user_info", "{}"));
            } catch (JSONException e) {
                return;
            }
        }
        nickText.setText(user.optString("nick"));
        coverUrl = data.optString("cover");
        if (!TextUtils.isEmpty(coverUrl)) {
            coverView.setImageUrl(coverUrl, -1);
        }
        String avatar = user.optString("avatar");
        if (!TextUtils.isEmpty(avatar) && !avatar.equals(avatarUrl)) {
            avatarUrl = avatar;
            new LoadDataThread(this).start();
        }
    }

    /** Bound-account flags for the four icons (message 0). */
    final void loadThirdPartyInfo() {
        SNSTokenManager tokenManager = new SNSTokenManager(appContext);
        sinaAuthed = tokenManager.isOAuthed(SNSTokenManager.EVTERIO);
        wxAuthed = tokenManager.isOAuthed(SNSTokenManager.WXTOKEN);
        qqAuthed = tokenManager.isOAuthed(SNSTokenManager.QQTOKEN);
        uiHandler.sendEmptyMessage(0);
    }

    /** The new cover is uploaded: shown here and saved to the profile. */
    final void fetchUserInfo() {
        coverView.setImageUrl(coverUrl, -1);
        new UploadCoverThread(this).start();
    }

    /** Asks the sync service to sync now; it answers with 1001 (progress) and 1002 (done). */
    final void notifyService() {
        if (serviceBound && serviceMessenger != null) {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = replyMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            SynService.requestSync(appContext, -1);
        }
    }

    /**
     * Once real records came down, drops the local period start on the set last-period date
     * ("yyyy-MM-dd") if it was never synced: the one seeded on first run.
     */
    final void removeDefaultDateEvent(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        String[] ymd = date.split("-");
        CalendarDatabase db = CalendarDatabase.getInstance(appContext);
        Cursor c = db.getHealthyByDate(6001, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        if (c != null) {
            if (c.moveToFirst() && TextUtils.isEmpty(c.getString(1))) {
                db.deleteTableDataById(c.getInt(0));
            }
            c.close();
        }
    }
}
