/*
 * Broadcast receiver for the user center fragment. On a user-info change it reloads the fragment's
 * uid, login type and auth token. It also marks the item list for refresh and starts an async
 * reload of user info. On a message change it asks the parent calendar to check for updates, but
 * only when that parent is set.
 */
package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;

class UserInfoReceiver
  extends BroadcastReceiver
{
  final UserCenterFragment fragment;

  UserInfoReceiver(UserCenterFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("CN_ETOUCH_USERINFO_CHANGED"))
    {
      this.fragment.userId = this.fragment.accountManager.getUid();
      this.fragment.loginType = this.fragment.accountManager.getUserName();
      this.fragment.userToken = AppUtils.getAuthToken(this.fragment.appContext);
      // Sets ItemListFragment's static needRefresh flag.
      ItemListFragment.needRefresh = true;
      this.fragment.loadUserInfoAsync();
    }
    else if ((action.equals("CN_ETOUCH_MESSAGE_CHANGED")) && (this.fragment.parentCalendar != null))
    {
      this.fragment.parentCalendar.checkUpdateAsync();
    }
  }
}
