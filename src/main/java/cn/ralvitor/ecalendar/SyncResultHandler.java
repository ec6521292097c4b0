package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import org.json.JSONObject;

/**
 * Main-thread handler that applies sync and account results to the user-center fragment. Every
 * message is ignored while the fragment's shouldRefresh flag is false.
 */
class SyncResultHandler
  extends Handler
{
  final UserCenterFragment fragment;

  SyncResultHandler(UserCenterFragment paramUserCenterFragment)
  {
    this.fragment = paramUserCenterFragment;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (this.fragment.shouldRefresh) {
      switch (msg.what)
      {
      case 1003: 
      case 1004: 
      case 1005: 
      case 1006: 
      case 1009: 
      default: 
        break;
      case 1010: 
        this.fragment.fetchUserInfo();
        break;
      // Sync finished. It hides progress, ends pull-to-refresh and reports the result. Result code
      // "1000" carries the fail, upload and download counts. "2003" leaves without a dialog, a
      // toast or a period reload.
      case 1002: 
        this.fragment.loadingBar.setVisibility(8);
        this.fragment.refreshScrollView.onRefreshComplete();
        Bundle localBundle = msg.getData();
        String str1 = localBundle.getString("resultCode");
        HomeCalendarFragment.resumeRefreshFlag = true;
        HomeCalendarFragment.healthRefreshFlag = true;
        String str3 = "";
        int i = 0;
        int j = 0;
        int k = 0;
        // Only code "1000" records the login time and can offer the not-synced-data button.
        if (str1.equals("1000"))
        {
          k = localBundle.getInt("fail");
          j = localBundle.getInt("upload");
          i = localBundle.getInt("download");
          if (k > 0) {
            // The fail count joins the message only when it is above zero.
            str3 = String.format(this.fragment.getResources().getString(R.string.sync_result_with_fail), new Object[] { Integer.valueOf(j), Integer.valueOf(i), Integer.valueOf(k) });
          } else {
            str3 = String.format(this.fragment.getResources().getString(R.string.sync_result_done), new Object[] { Integer.valueOf(j), Integer.valueOf(i) });
          }
          UserSettings.getInstance(this.fragment.getActivity()).setLastLoginTime(System.currentTimeMillis());
        }
        else if (str1.equals("2001"))
        {
          str3 = this.fragment.getResources().getString(R.string.sync_result_no_network);
        }
        else if (str1.equals("2002"))
        {
          str3 = this.fragment.getResources().getString(R.string.sync_result_server_error);
        }
        else if (str1.equals("2003"))
        {
          break;
        }
        else
        {
          str3 = this.fragment.getResources().getString(R.string.sync_result_fail);
        }
        boolean bool2 = false;
        // The counts stay zero for every code other than "1000", so those outcomes end in a toast
        // instead of a dialog.
        if (j + i + k > 0) {
          // Downloaded records clear the period cache and send a broadcast so listeners reload.
          if (i > 0)
          {
            this.fragment.getActivity().sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
            PeriodCycleManager.getInstance(this.fragment.getActivity()).clear();
            this.fragment.removeDefaultDateEvent(this.fragment.lastMenstrualDate);
          }
          bool2 = true;
        }
        // This runs after the count check, so the reload picks up any downloaded periods.
        PeriodCycleManager.getInstance(this.fragment.appContext).clear();
        PeriodCycleManager.getInstance(this.fragment.appContext).loadPeriods();
        if (bool2)
        {
          // Avoids attaching a dialog to an activity that is already going away.
          if (!this.fragment.getActivity().isFinishing())
          {
            TwoButtonDialog localConfirmDialog2 = new TwoButtonDialog(this.fragment.getActivity());
            localConfirmDialog2.setTitle(R.string.notice);
            localConfirmDialog2.setMessage(str3);
            localConfirmDialog2.setPositiveButton(R.string.btn_ok, null);
            if ((k > 0) && (str1.equals("1000"))) {
              localConfirmDialog2.setNegativeButton(R.string.btn_view_unsynced, new NotSyncDataClickListener(this));
            }
            localConfirmDialog2.show();
          }
        }
        else {
          AppUtils.showToast(this.fragment.getActivity(), str3);
        }
        break;
      // Progress as a percentage, truncated by integer division: arg1 3 and arg2 4 give 75. An
      // arg2 of 0 shows a full bar.
      case 1001: 
        this.fragment.loadingBar.setVisibility(0);
        int n = 100;
        if (msg.arg2 != 0) {
          n = msg.arg1 * 100 / msg.arg2;
        }
        this.fragment.loadingBar.setProgress(n);
        break;
      case 1000: 
        if (this.fragment.avatarBitmap != null) {
          this.fragment.avatarView.setImageBitmap(this.fragment.avatarBitmap);
        } else {
          this.fragment.avatarView.setImageResource(R.drawable.person_default_round);
        }
        break;
      case 1007: 
        JSONObject localJSONObject = (JSONObject)msg.obj;
        this.fragment.showUserInfo(localJSONObject);
        this.fragment.loadThirdPartyInfo();
        break;
      case 1008: 
        this.fragment.loadCachedUserInfo();
        break;
      // Refreshes the four account icons. An authorized flag and a bound account select the same
      // bound image.
      case 0: 
        if (this.fragment.sinaAuthed) {
          this.fragment.iconFirst.setImageResource(R.drawable.ic_mine_weibo_sel);
        } else {
          this.fragment.iconFirst.setImageResource(R.drawable.ic_mine_weibo);
        }
        // When qqAuthed is set, the third and fourth icons show as bound without checking binding.
        if (this.fragment.qqAuthed)
        {
          this.fragment.iconFourth.setImageResource(R.drawable.ic_mine_qq_sel);
          this.fragment.iconThird.setImageResource(R.drawable.ic_mine_qzone_sel);
        }
        else
        {
          if (this.fragment.syncDataManager.isQqBound()) {
            this.fragment.iconThird.setImageResource(R.drawable.ic_mine_qzone_sel);
          } else {
            this.fragment.iconThird.setImageResource(R.drawable.ic_mine_qzone);
          }
          if (this.fragment.syncDataManager.isOtherBound()) {
            this.fragment.iconFourth.setImageResource(R.drawable.ic_mine_qq_sel);
          } else {
            this.fragment.iconFourth.setImageResource(R.drawable.ic_mine_qq);
          }
        }
        if (this.fragment.wxAuthed)
        {
          this.fragment.iconSecond.setImageResource(R.drawable.ic_mine_weixin_sel);
        }
        else if (this.fragment.syncDataManager.isWechatBound()) {
          this.fragment.iconSecond.setImageResource(R.drawable.ic_mine_weixin_sel);
        } else {
          this.fragment.iconSecond.setImageResource(R.drawable.ic_mine_weixin);
        }
        break;
      }
    }
  }
}
