/*
 * Runs an OAuth login through the activity's loginUtils off the UI thread, passing the login type,
 * access token and open id. Only a non-null result with status "1000" posts message 3333, which
 * ShareToSnsHandler turns into a user-changed broadcast. A failed login posts nothing.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.bean.SynLoginBean;

class OauthLoginThread extends Thread {
    final ShareToSnsActivity activity;
    final int loginType;
    final String accessToken;
    final String openId;

    OauthLoginThread(ShareToSnsActivity activity, int loginType, String accessToken, String openId) {
        super();
        this.activity = activity;
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void run() {
        SynLoginBean bean = this.activity.loginUtils.loginWithOauth(this.loginType, this.accessToken, this.openId);
        if (bean != null && bean.status.equals("1000")) {
            this.activity.handler.sendEmptyMessage(3333);
        }
    }
}
