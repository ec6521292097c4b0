/*
 * Callback given to LoginUtils.relogin. On success it signs in to the chat service with the chat
 * user name and password stored in AccountInfoPrefs, using the application context. Relogin errors
 * are ignored.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

class ReloginCallback
  implements LoginUtils.reLoginCallback
{
  final ReloginThread thread;

  ReloginCallback(ReloginThread thread)
  {
    this.thread = thread;
  }
  
  public void reloginErr(int what, String msgStr) {}
  
  public void reloginSuccess()
  {
    LoginUtils.getInstance(ApplicationManager.appContext).loginEMChat(ApplicationManager.appContext, AccountInfoPrefs.getInstance(ApplicationManager.appContext).getChatUserName(), AccountInfoPrefs.getInstance(ApplicationManager.appContext).getChatUserPwd());
  }
}
