package cn.ralvitor.ecalendar.sync;

/**
 * 随身帐号登录线程
 */
class SuishenLoginThread extends Thread {
	final RegistAndLoginActivity activity;
	final String account;
	final String password;
	SuishenLoginThread(RegistAndLoginActivity activity,String account,String password){
		this.activity=activity;
		this.account=account;
		this.password=password;
	}
		@Override
		public void run() {
			// 显示加载视图
			activity.handler.sendEmptyMessage(0);
			// Blocking call on this worker thread; the third argument 0 is passed as is.
			activity.loginBean = activity.loginUtils
					.loginWithSuishenAccount(account,password,0);
			// A null bean or any status other than "1000" goes to message 5 for the error toast.
			// On success, account fetch and period info loading start here.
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
