/*
 * Shows whether the Sina, QQ and WeChat accounts are bound and lets the user bind or unbind them.
 * onCreate reads the bound flags from SNSTokenManager and the user name once. onResume and
 * finished authorisations post message 0 to refreshHandler to redraw the status texts. The rows
 * and the back button use BindSnsClickListener for clicks, and the static access methods open the
 * confirm dialogs. When an authorisation returns for a user with no login name, the token goes to
 * OauthLoginThread instead of a plain refresh.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.sync.oauth.BindPrefs;
import cn.ralvitor.ecalendar.sync.oauth.QqOAuth;

import java.util.HashMap;

/**
 * 绑定新浪、微信等SNS处理页面
 */
public class BindSNSActivity extends EActivity{

	// 确认对话框
	private TwoButtonDialog alertDialog;
	// sns管理
	SNSTokenManager tokenManager = null;
	// 登录用户名
	String loginId = "";
	// 更新界面入口
	Handler refreshHandler = new BindSnsHandler(this);
	// 账号管理句柄
	private UserSettings accountManager;
	// 登录工具应用
	LoginUtils loginUtils;
	BindPrefs syncDataManager;
	// 是否普通登录
	private boolean isNativeLogin;
	// 是否新浪登录
	private boolean isSinaLogin;
	// 是否QQ登录
	private boolean isQqLogin;
	// 三方绑定需要的控件
	LinearLayout sinaLayout, qqLayout, wechatLayout, otherLayout;
	BaseTextView sinaStatusText, qqStatusText, wechatStatusText, otherStatusText;
	/**
	 * Filled in initViews from string resources and package-private, so other classes in this
	 * package can read them directly.
	 */
	String unbindText, bindText;
	BaseButton backButton;
	/**
	 * Snapshot of each account's OAuth state taken in onCreate. onActivityResult sets sinaBound or
	 * qqBound to true after a successful authorisation, and no code in this class changes wxBound.
	 */
	boolean sinaBound, qqBound, wxBound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_sns_activity);
		tokenManager = new SNSTokenManager(this);
		accountManager = UserSettings.getInstance(this);
		// loginId is read only here, so a login made while this screen is open is not seen when
		// onActivityResult chooses between a refresh and a bind thread.
		loginId = accountManager.getUserName();
		syncDataManager = BindPrefs.getInstance(getApplicationContext());
		// sinaBound is read under the EVTERIO key, and the map for that same key later supplies
		// Sina_access_token and Sina_uid.
		sinaBound = tokenManager.isOAuthed(SNSTokenManager.EVTERIO);
		wxBound = tokenManager.isOAuthed(SNSTokenManager.WXTOKEN);
		qqBound = tokenManager.isOAuthed(SNSTokenManager.QQTOKEN);
		loginUtils = LoginUtils.getInstance(getApplicationContext());
		// detectLoginType must run after accountManager is assigned, because it reads the user
		// name from it.
		detectLoginType();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting here redraws the status each time the activity comes back to the front,
		// including the return from an authorisation screen.
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		unbindText = getResources().getString(R.string.label_sns_unbind);
		bindText = getString(R.string.label_sns_bind);
		sinaLayout = (LinearLayout) findViewById(R.id.linearlayout_bsns_sina);
		qqLayout = (LinearLayout) findViewById(R.id.linearlayout_bsns_qq);
		wechatLayout = (LinearLayout) findViewById(R.id.linearlayout_bsns_wechat);
		otherLayout = (LinearLayout) findViewById(R.id.linearlayout_bsns_other);
		// onClick() builds a new BindSnsClickListener on every call, so each row and the back
		// button get their own instance over this activity.
		sinaLayout.setOnClickListener(onClick());
		qqLayout.setOnClickListener(onClick());
		wechatLayout.setOnClickListener(onClick());
		otherLayout.setOnClickListener(onClick());
		sinaStatusText = (BaseTextView) findViewById(R.id.tv_bsns_sina_status);
		qqStatusText = (BaseTextView) findViewById(R.id.tv_bsns_qq_status);
		wechatStatusText = (BaseTextView) findViewById(R.id.tv_bsns_wechat_status);
		otherStatusText = (BaseTextView) findViewById(R.id.tv_bsns_other_status);
		backButton = (BaseButton) findViewById(R.id.imageview_bsns_back);
		backButton.setOnClickListener(onClick());
	}

	/**
	 * 显示解除绑定的对话框
	 */
	void showUnbindDialog(int item){
		// The dialog is built once, and its title and message are set only then. showLogoutDialog
		// shares the same instance and sets the same strings.
		if (alertDialog == null) {
			alertDialog = new TwoButtonDialog(this);
			alertDialog.setTitle(getString(R.string.title_sns_unbind));
			alertDialog.setMessage(getString(R.string.msg_sns_unbind));
		}
		// 设置确认按钮的文字及点击事件
		alertDialog.setPositiveButton(getResources().getString(R.string.btn_dialog_confirm), new ToggleSnsBindListener(this, item));
		alertDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
		alertDialog.show();
	}

	/**
	 * 开启新的线程绑定三方账号
	 */
	private void startBindTask(int type, String token, String uid){
		// The bind runs off the UI thread. The thread receives this activity together with the
		// account type, token and uid.
		OauthLoginThread bindThread = new OauthLoginThread(this, type, token, uid);
		bindThread.start();
	}

	// 供同包的监听器调用
	static void accessShowUnbindDialog(BindSNSActivity activity, int item) {
		activity.showUnbindDialog(item);
	}

	// 供同包的监听器调用
	static void accessShowLogoutDialog(BindSNSActivity activity, String msg) {
		activity.showLogoutDialog(msg);
	}

	/**
	 * 显示解除绑定的对话框
	 */
	void showLogoutDialog(String msg){
		if (alertDialog == null) {
			alertDialog = new TwoButtonDialog(this);
			alertDialog.setTitle(getString(R.string.title_sns_unbind));
			alertDialog.setMessage(getString(R.string.msg_sns_unbind));
		}
		// 设置确认按钮的文字及点击事件
		alertDialog.setPositiveButton(getResources().getString(R.string.btn_dialog_confirm), new UnbindSnsClickListener(this, msg));
		alertDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
		alertDialog.show();
	}

	/**
	 * 检测当前登录的用户账户类型
	 */
	private void detectLoginType(){
		String username = accountManager.getUserName();
		// The name is compared with three fixed strings. A match sets exactly one login flag, and
		// any other name, including an empty one, clears all three.
		if(username.equals("1001")) {
		    AppUtils.log("");
			isNativeLogin = true;
			isSinaLogin = false;
			isQqLogin = false;
		}
		else if(username.equals("1002")){
			isNativeLogin = false;
			isSinaLogin = true;
			isQqLogin = false;
		}
		else if(username.equals("1005")){
			isNativeLogin = false;
			isSinaLogin = false;
			isQqLogin = true;
		}
		else {
			isNativeLogin = false;
			isSinaLogin = false;
			isQqLogin = false;
		}

	}

	private View.OnClickListener onClick(){
		return new BindSnsClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the Sina authorisation and code 2 the QQ one, judging by the flag each sets.
		// Other codes and non-OK results change nothing.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				sinaBound = true;
				// With a login name the new binding is only redrawn. Without one, the stored Sina
				// token and uid go to a bind task of type 1.
				if(!TextUtils.isEmpty(loginId))
					refreshHandler.sendEmptyMessage(0);
				else {
					HashMap<String, String> params = tokenManager.getToken(SNSTokenManager.EVTERIO);
					startBindTask(1, params.get("Sina_access_token"), params.get("Sina_uid"));
				}
			}
			else if(requestCode == 2){
				qqBound = true;
				if(!TextUtils.isEmpty(loginId))
					refreshHandler.sendEmptyMessage(0);
				else {
					// For QQ the token and open id come from the QqOAuth singleton rather than
					// SNSTokenManager, and they are bound as type 2.
					QqOAuth qqOAuth = QqOAuth.getInstance(getApplicationContext());
					startBindTask(2, qqOAuth.getAccessToken(), qqOAuth.getOpenId());
				}
			}
		}
	}


}
