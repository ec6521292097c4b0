package cn.ralvitor.ecalendar.sync;

/**
 * 第三方帐号登录线程
 */
class OauthLoginThread extends Thread{
	final RegistAndLoginActivity activity;
	final int type;
	final String accessToken;
	final String openId;
	OauthLoginThread(RegistAndLoginActivity activity,int type,String accessToken,String openId){
		this.activity=activity;
		this.type=type;
		this.accessToken=accessToken;
		this.openId=openId;
	}

	@Override
	public void run() {
		// 显示加载视图
		activity.handler.sendEmptyMessage(0);
		// Blocking network call on this worker thread; loginBean is written here and later read by
		// the handler.
		activity.loginBean = activity.loginUtils.loginWithOauth(type,
				accessToken, openId);
		// A null bean or any status other than "1000" goes to message 5, which shows the matching
		// error. On success, account fetch and period info loading start from this thread.
		if (activity.loginBean == null
				|| !activity.loginBean.status.equals("1000")) {
			activity.handler.sendEmptyMessage(5);
		} else {
			activity.loginUtils.loginEMChat(activity, activity.loginBean.chat_user_name,
					activity.loginBean.chat_user_pwd);
			activity.startAccountFetch();
			activity.loadMenstrualInfo();
		}
	}
}
