/*
 * Receives callbacks that the WeChat SDK delivers through this activity's intent and routes them.
 * A successful authorization result starts AccessTokenThread. A successful share result may start
 * a credit-fetching thread, and it marks WeChat as bound. The worker threads report back only
 * through resultHandler. The static fields RegistAndLoginActivity.wxLoginPending,
 * ShareDialog.threadId, ShareDialog.pendingTransaction and ShareHelper.shareId carry state shared
 * with other screens.
 */
package cn.ralvitor.ecalendar.ladies.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.SearchAllDataActivity;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.oauth.BindPrefs;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends EActivity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	public String appId;
	public String appSecret;

	public WxAuthInfo authInfo = new WxAuthInfo();

	/**
	 * Created along with the activity, so the handler binds to the looper of the thread that
	 * constructed it. The worker threads post results here instead of touching the activity's UI
	 * themselves.
	 */
	Handler resultHandler = new WxResultHandler(WXEntryActivity.this);

	private void requestAccessToken(String appId, String appSecret, String code, String grant_type) {
		new AccessTokenThread(WXEntryActivity.this, appId, appSecret, code, grant_type).start();
	}

	@Override
	public boolean isGotoSlideGuide() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = "YOUR_WX_APP_ID";
		appSecret = "YOUR_WX_APP_SECRET";
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// Passing this makes the SDK dispatch the intent's request or response to onReq or onResp.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in onReq reading the newest extras.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Type 3 builds a GetMessageFromWX request from the intent extras to keep its transaction
		// for ShareDialog, then opens SearchAllDataActivity in a new task. Any other type is
		// ignored and the activity stays open.
		switch (req.getType()) {
		case 3:
			Intent intent = new Intent(this, SearchAllDataActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ShareDialog.pendingTransaction = new GetMessageFromWX.Req(getIntent().getExtras()).transaction;
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {// 授权登录回调
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 用户同意
				requestAccessToken(appId, appSecret, authResp.code, "authorization_code");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消
				RegistAndLoginActivity.wxLoginPending = false;
				AppUtils.showToast(WXEntryActivity.this, R.string.user_cancel);
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 用户拒绝授权
				RegistAndLoginActivity.wxLoginPending = false;
				AppUtils.showToast(WXEntryActivity.this, R.string.user_auth_denied);
				finish();
				break;
			default:
				RegistAndLoginActivity.wxLoginPending = false;
				finish();
				break;
			}
		} else {// 分享或收藏回调			
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 用户同意		
				if(ShareDialog.threadId > 0) {
					new WeixinShareThread(WXEntryActivity.this).start();
				} else if(ShareHelper.shareId > 0){
					new WeixinRewardThread(WXEntryActivity.this).start();
				}
				BindPrefs bindPrefs = BindPrefs.getInstance(getApplicationContext());
				bindPrefs.setWechatBound(true);
				AppUtils.showToast(WXEntryActivity.this, R.string.share_success);
				// The activity finishes right away, but the credit thread still posts to
				// resultHandler, whose toast uses the application context.
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消
				AppUtils.showToast(WXEntryActivity.this, R.string.user_cancel);
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 用户拒绝授权
				AppUtils.showToast(WXEntryActivity.this, R.string.user_auth_denied);
				finish();
				break;
			default:		
				AppUtils.showToast(WXEntryActivity.this, R.string.share_fail);
				finish();	
				break;
			}
		}
	}
}
