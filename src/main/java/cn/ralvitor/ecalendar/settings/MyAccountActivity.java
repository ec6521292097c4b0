/*
 * Shows the signed-in account's nickname, avatar and phone binding, with links to the credits,
 * profile, social binding and phone binding screens. onCreate reads the account id, login type and
 * token from settings, takes the credits, avatar URL and nickname from the launching intent, and
 * registers a receiver for user-info-changed broadcasts. It then calls initViews, which posts a
 * task-text message to MyAccountHandler and starts a background fetch of user info, and then
 * refreshUi. The logout button sends a dialog message only when all three account values are
 * present. Two reminder helpers cancel the alarms and notifications for the events returned for
 * today's solar and lunar date.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.NotificationHelper;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

import java.util.Calendar;
import java.util.Date;

/**
 * 个人账户信息
 * 显示用户昵称，头像等信息的页面
 *
 */
public class MyAccountActivity extends EActivity implements View.OnClickListener{
	private BaseButton backButton;
	private BaseButton upgradeButton;
	private LinearLayout userInfoLayout;
	private LinearLayout creditsLayout;
	private LinearLayout snsLayout;
	private LinearLayout dailyCreditsLayout;
	private RelativeLayout avatarLayout;
	private BaseTextView nicknameText;
	BaseTextView nameText;
	/**
	 * Codes that handler receives from this class: 11 is posted from initViews and 12 from the
	 * logout button.
	 */
	private static final int MSG_SHOW_LOGOUT_DIALOG = 12;
	private static final int MSG_SHOW_TASK_TEXT = 11;
	private String avatarPath = "";
	String userUrl ;
	int credits,task;
	UrlImageLoader imageLoader;
	Bitmap avatarBitmap;
	//检测用户修改头像等信息时的广播接收器
	private UserInfoChangedReceiver userInfoReceiver;
	String accountId = "";
	String loginType = "";
	String accountKey = "";
	String nickname = "";  
	private LinearLayout phoneLayout;
	private BaseTextView phoneText;
	ProgressDialog progressDialog = null;
	private boolean loading = false;
	private Bitmap defaultBitmap = null;
    
    EcalendarPrefs prefs;
    /**
     * Passed unchanged to BindPhoneActivity as the has_etouch_account extra; nothing in this class
     * changes it from 1.
     */
    int hasEtouchAccount =1;
    
    private AccountInfoPrefs accountInfoPrefs;
    
	SNSTokenManager snsTokenManager;
	UserSettings userSettings;
    Context appContext;
    LoginUtils loginUtils;
    
	int year;
	int month;
	int day;
	ImageViewCustom avatarImage;
	/**
	 * Created when the activity is constructed, so messages posted from initViews onward reach
	 * MyAccountHandler, which is handed this activity.
	 */
	Handler handler = new MyAccountHandler(this);

	private void initViews()
	{
		backButton = (BaseButton) findViewById(R.id.button_back);
		avatarLayout = (RelativeLayout) findViewById(R.id.layout_photo);
		userInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
		snsLayout = (LinearLayout) findViewById(R.id.login_layout);
		dailyCreditsLayout = (LinearLayout) findViewById(R.id.daily_credits_layout);
		nicknameText = (BaseTextView) findViewById(R.id.nikename_text);
		avatarImage = (ImageViewCustom) findViewById(R.id.iv_avatar);
		upgradeButton = (BaseButton) findViewById(R.id.button_upgrade);
		nameText = (BaseTextView) findViewById(R.id.nike_text);
		// This message and the fetch both start before the remaining views below are looked up and
		// before refreshUi runs; fetchUserInfo needs userSettings, which onCreate sets before it
		// calls initViews.
		handler.sendEmptyMessage(MSG_SHOW_TASK_TEXT);
		fetchUserInfo();

		creditsLayout = (LinearLayout) findViewById(R.id.layout_credits);
		dailyCreditsLayout.setOnClickListener(this);
		snsLayout.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		creditsLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);

		phoneLayout = (LinearLayout) findViewById(R.id.layout_phone);
		phoneText = (BaseTextView) findViewById(R.id.text_phone);
		phoneLayout.setOnClickListener(this);
	}
	
	/**
	 * Cancels the alarm whose PendingIntent has the ShowNotice action and the event id as its
	 * request code. AlarmManager matches a PendingIntent by action and request code, so both must
	 * equal the ones used when the alarm was set.
	 */
	private void cancelReminder(Context context,int eventid)
	{
		int reminder_id=eventid;
		AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent in=new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_ShowNotice");
		PendingIntent sender=PendingIntent.getBroadcast(context,reminder_id,in,0);
		am.cancel(sender);
	}
	
	/**
	 * Works like cancelReminder but uses the GETNEEDREMINDID action, and when remove is true it
	 * first calls resetOtherData for the event id in CalendarDatabase.
	 */
	private void cancelReminderAndDelete(Context context,int eventid,boolean remove)
	{
		if (remove)
		{
			CalendarDatabase.getInstance(context).resetOtherData(eventid);
		}
		int reminder_id=eventid;
		AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent in=new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
		PendingIntent sender=PendingIntent.getBroadcast(context,reminder_id,in,0);
		am.cancel(sender);
	}
	
	/**
	 * Called from onCreate after initViews because it writes to views that initViews looks up. An
	 * empty nickname or avatar URL leaves those views as they are; a URL starts an
	 * AvatarLoadThread, and one UrlImageLoader is reused across calls.
	 */
	final void refreshUi() {
		//如果用户昵称已经获取，那么更新昵称
		if (!TextUtils.isEmpty(nickname))
			nicknameText.setText(nickname);
		
		//如果用户头像已经获取，那么更新头像
		if (!TextUtils.isEmpty(userUrl))
		{
			avatarImage.setCircleShape();
			if(imageLoader==null)
				imageLoader = new UrlImageLoader();
			new AvatarLoadThread(this).start();
		}
		AppUtils.log("getMobilePhoneVerified="+accountInfoPrefs.getMobilePhoneVerified());
		// The phone row is clickable only when the verified value is not 1; a verified account
		// with no stored number shows a prompt text instead of a number.
		if (accountInfoPrefs.getMobilePhoneVerified() == 1) {
			if (!TextUtils.isEmpty(accountInfoPrefs.getUserPhone())) {
				phoneText.setText(accountInfoPrefs.getUserPhone());
				phoneLayout.setClickable(false);
			} else {
				phoneLayout.setClickable(false);
				phoneText.setText(getString(R.string.bind_phone_check_phone_text));
			}
		} else {
			phoneLayout.setClickable(true);
			phoneText.setText(getString(R.string.no_bind_phone));
		}
	}
	
	/**
	 * Queries events in both calendars: initDate sets today's year, month and day, CnNongLiManager
	 * converts them to a lunar year, month and day, and all six values go to the query. Column 0
	 * of each row is the reminder id used to cancel its notification and alarm. Rows whose column
	 * 8 is 5001 take the cancel-and-reset path with remove set; all other rows only cancel the
	 * ShowNotice alarm.
	 */
	final void cancelRemindersForDate(Context context)
	{
		initDate();
		CnNongLiManager lnMgr=new CnNongLiManager();
		long[] nongli=lnMgr.calGongliToNongli(year, month, day);
		int lunarYear=(int) nongli[0];
		int lunarMonth=(int)nongli[1];
		int lunarDay=(int) nongli[2];
		try
		{
			Cursor cur=CalendarDatabase.getInstance(context).getEventsForNextDate(year, month, day, lunarYear, lunarMonth, lunarDay, false);
			
			if (cur!=null&&cur.moveToFirst())
			{
				do{
					int remindId= cur.getInt(0);
					int youhuarenId=cur.getInt(8);
					NotificationHelper.getInstance().cancelNotification(context, remindId);
					
					if (youhuarenId==5001)
					{
						cancelReminderAndDelete(context,remindId,true);
					}
					else
					{
						cancelReminder(context,remindId);
					}
				}while(cur.moveToNext());
			}
			
			// Closed after the loop, including when moveToFirst finds no rows.
			if (cur!=null)
			{
				cur.close();
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing for an empty uid, so this method starts no fetch thread for an account without
	 * one.
	 */
	final void fetchUserInfo()
	{		//获取用户信息
			if (!TextUtils.isEmpty(userSettings.getUid()))
			{
				UserInfoFetchThread thread=new UserInfoFetchThread(MyAccountActivity.this);
				thread.start();
			}
	}
	
	/**
	 * Calendar.MONTH is zero-based, so adding 1 gives a month from 1 to 12; a Calendar month of 0
	 * becomes 1.
	 */
	private void initDate()
	{
		Calendar cal=Calendar.getInstance();
		year=cal.get(Calendar.YEAR);
		month=cal.get(Calendar.MONTH)+1;
		day=cal.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Logout runs on a LogoutThread that is given this activity and the context, so the caller
	 * returns at once.
	 */
	public void logout(Context context) {
		new LogoutThread(MyAccountActivity.this, context).start();
	}
	//request code 100 绑定手机验证返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The phone row changes only for request 100 with RESULT_OK and a non-null intent; a
		// canceled bind leaves the row as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100 :
				if (data != null) {
					String phone = data.getStringExtra("phone");
					if (!TextUtils.isEmpty(phone)) {
						phoneLayout.setClickable(false);
						phoneText.setText(phone);
					} else {
						phoneLayout.setClickable(true);
						phoneText.setText(getString(R.string.no_bind_phone));
					}
					
				}
				break;
			}

		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		} 
		else if (v == dailyCreditsLayout) {
			startActivity(new Intent(this,MyDailyCredits.class));
		} else if(v == userInfoLayout){
			startActivity(new Intent(this,UserInfoSettingsActivity.class));
		} else if(v == creditsLayout){
			Intent i = new Intent(appContext, WebViewActivity.class);
			i.putExtra("webUrl", "http://www.app.example/s_html/jf/index.html");
			startActivity(i);
		}
		//退出登录
		else if(v == upgradeButton){
			// Builds the name that the logout dialog shows from the stored nick plus a suffix
			// chosen by the login type code; type 1001, for example, appends its own resource
			// string. An unknown type replaces the nick with the type plus a generic suffix. If
			// the id, key or type is empty, the name is cleared and no dialog message is sent.
			if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(loginType))
				nickname = "";
			else {
				nickname = accountInfoPrefs.getUserNick();
				if (loginType.equals("1001")) {
					nickname += getResources().getString(R.string.str_login_type_etouch);
				} else if (loginType.equals("1002")) {
					nickname += getResources().getString(R.string.str_login_type_sina);
				} else if (loginType.equals("1003")) {
					nickname += getResources().getString(R.string.str_login_type_renren);
				} else if (loginType.equals("1004")) {
					nickname += getResources().getString(R.string.str_login_type_weixin);
				} else if (loginType.equals("1005")) {
					nickname += getResources().getString(R.string.str_login_type_visitor);
				} else {
					nickname = loginType + getResources().getString(R.string.str_suffix_user);
				}
				handler.sendEmptyMessage(MSG_SHOW_LOGOUT_DIALOG);
			}
		} else if(v == snsLayout){
			startActivity(new Intent(MyAccountActivity.this,BindSNSActivity.class));
		} else if (v == phoneLayout) {
			// Verification is re-read from AccountInfoPrefs rather than taken from the row's
			// clickable state. Only an unverified account opens BindPhoneActivity, and it uses
			// request code 100 to match onActivityResult.
			int isVerified = AccountInfoPrefs.getInstance(appContext).getMobilePhoneVerified();
			if (isVerified != 1) {
				Intent intent = new Intent(this, BindPhoneActivity.class);
				AppUtils.log("MyAccountActivity has_etouch_account="+hasEtouchAccount);
				intent.putExtra("has_etouch_account", hasEtouchAccount);
				startActivityForResult(intent, 100);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scribble_settings);
		appContext=getApplicationContext();
		snsTokenManager=new SNSTokenManager(appContext);
		userSettings=UserSettings.getInstance(appContext);
		prefs = EcalendarPrefs.create(getApplicationContext());
		accountInfoPrefs=AccountInfoPrefs.getInstance(appContext);
		loginUtils = LoginUtils.getInstance(getApplicationContext());
		// Missing extras give 0 for credits and task and null for the avatar URL and nickname;
		// TextUtils.isEmpty in refreshUi treats null the same as empty.
		credits = getIntent().getIntExtra("credits", 0);
		task = getIntent().getIntExtra("task", 0);
		accountId = userSettings.getUid();
		loginType = userSettings.getUserName();
		accountKey = AppUtils.getAuthToken(appContext);
		userUrl = getIntent().getStringExtra("str_user_url");
		nickname = getIntent().getStringExtra("nikeName");
		// Temp file path made unique per launch by appending the current time in milliseconds and
		// .jpg to the cache directory.
		avatarPath = CachePaths.tempCacheDir + new Date().getTime() + ".jpg";
		
		userInfoReceiver=new UserInfoChangedReceiver(MyAccountActivity.this);
		
		IntentFilter filter_dynamic=new IntentFilter("CN_ETOUCH_USERINFO_CHANGED");
		
		// Registered here and unregistered in onDestroy; without that pairing the receiver would
		// stay registered after the activity is gone.
		registerReceiver(userInfoReceiver, filter_dynamic);
		
		initViews();
		refreshUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling a bitmap that is already released, and nulling the
		// field drops the reference.
		if(null != avatarBitmap && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
    		avatarBitmap = null;
		}
		if(userInfoReceiver!=null)
		{
			unregisterReceiver(userInfoReceiver);
		}
	}
}
