/*
 * Main-thread handler that updates the user center fragment from sync, profile and account-binding
 * messages. Nothing is handled unless the fragment's shouldRefresh flag is set. Message 1001
 * drives the sync progress bar. Message 1002 hides the bar, ends the pull-to-refresh, reloads the
 * period cycle cache and reports the result by toast or dialog. Other codes refresh the avatar,
 * the profile or the third-party icons. Codes 1003 to 1006, 1009 and unknown codes are ignored.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import org.json.JSONObject;

class SyncResultHandler
  extends Handler
{
  final UserCenterFragment fragment;

  SyncResultHandler(UserCenterFragment fragment)
  {
    this.fragment = fragment;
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
      case 1002: 
        this.fragment.loadingBar.setVisibility(View.GONE);
        this.fragment.refreshScrollView.onRefreshComplete();
        Bundle data = msg.getData();
        String resultCode = data.getString("resultCode");
        // Both static flags are set for every result code before the code is examined, including
        // 2003.
        HomeCalendarFragment.resumeRefreshFlag = true;
        HomeCalendarFragment.healthRefreshFlag = true;
        String resultText = "";
        int downloadCount = 0;
        int uploadCount = 0;
        int failCount = 0;
        // Counts are read only for code 1000. For every other code they stay 0, which later
        // selects the toast instead of the dialog.
        if (resultCode.equals("1000"))
        {
          failCount = data.getInt("fail");
          uploadCount = data.getInt("upload");
          downloadCount = data.getInt("download");
          if (failCount > 0) {
            // When there are failures the text carries all three counts, for example 2 uploaded, 5
            // downloaded and 1 failed. Otherwise it carries only the upload and download counts.
            resultText = String.format(this.fragment.getResources().getString(R.string.sync_result_with_fail), uploadCount, downloadCount, failCount);
          } else {
            resultText = String.format(this.fragment.getResources().getString(R.string.sync_result_done), uploadCount, downloadCount);
          }
          // The last login time is updated only after a successful sync.
          UserSettings.getInstance(this.fragment.getActivity()).setLastLoginTime(System.currentTimeMillis());
        }
        else if (resultCode.equals("2001"))
        {
          resultText = this.fragment.getResources().getString(R.string.sync_result_no_network);
        }
        else if (resultCode.equals("2002"))
        {
          resultText = this.fragment.getResources().getString(R.string.sync_result_server_error);
        }
        else if (resultCode.equals("2003"))
        {
          // Code 2003 leaves the switch here, so no message is shown and the period cache is not
          // reloaded.
          break;
        }
        else
        {
          resultText = this.fragment.getResources().getString(R.string.sync_result_fail);
        }
        boolean showDialog = false;
        // Any moved or failed item selects the dialog, for example 0 up, 3 down and 0 failed.
        // Downloads also broadcast the sync action, clear the period cache and remove the default
        // date event for lastMenstrualDate.
        if (uploadCount + downloadCount + failCount > 0) {
          if (downloadCount > 0)
          {
            this.fragment.getActivity().sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
            PeriodCycleManager.getInstance(this.fragment.getActivity()).clear();
            this.fragment.removeDefaultDateEvent(this.fragment.lastMenstrualDate);
          }
          showDialog = true;
        }
        // The period cache is cleared and reloaded after every result except 2003, so a clear
        // after a download is followed by this reload.
        PeriodCycleManager.getInstance(this.fragment.appContext).clear();
        PeriodCycleManager.getInstance(this.fragment.appContext).loadPeriods();
        if (showDialog)
        {
          // When the activity is finishing, nothing is shown, not even the toast.
          if (!this.fragment.getActivity().isFinishing())
          {
            TwoButtonDialog dialog = new TwoButtonDialog(this.fragment.getActivity());
            dialog.setTitle(R.string.notice);
            dialog.setMessage(resultText);
            dialog.setPositiveButton(R.string.btn_ok, null);
            // The button for viewing unsynced data appears only after a code 1000 sync that
            // reported failures.
            if ((failCount > 0) && (resultCode.equals("1000"))) {
              dialog.setNegativeButton(R.string.btn_view_unsynced, new NotSyncDataClickListener(this));
            }
            dialog.show();
          }
        }
        else {
          AppUtils.showToast(this.fragment.getActivity(), resultText);
        }
        break;
      case 1001: 
        this.fragment.loadingBar.setVisibility(View.VISIBLE);
        int progress = 100;
        // The percentage uses integer division, so 3 of 8 gives 37. An arg2 of 0 shows 100 and
        // avoids dividing by zero.
        if (msg.arg2 != 0) {
          progress = msg.arg1 * 100 / msg.arg2;
        }
        this.fragment.loadingBar.setProgress(progress);
        break;
      case 1000: 
        // Falls back to the default round avatar when no bitmap has been loaded.
        if (this.fragment.avatarBitmap != null) {
          this.fragment.avatarView.setImageBitmap(this.fragment.avatarBitmap);
        } else {
          this.fragment.avatarView.setImageResource(R.drawable.person_default_round);
        }
        break;
      case 1007: 
        // msg.obj must be the profile JSONObject. Third-party info is loaded only after the
        // profile is shown.
        this.fragment.showUserInfo((JSONObject) msg.obj);
        this.fragment.loadThirdPartyInfo();
        break;
      case 1008: 
        this.fragment.loadCachedUserInfo();
        break;
      case 0: 
        // Message 0 sets the four account icons. An icon gets its selected image when the
        // fragment's auth flag for that platform is set or, except for Weibo, when syncDataManager
        // reports a binding.
        if (this.fragment.sinaAuthed) {
          this.fragment.iconFirst.setImageResource(R.drawable.ic_mine_weibo_sel);
        } else {
          this.fragment.iconFirst.setImageResource(R.drawable.ic_mine_weibo);
        }
        if (this.fragment.qqAuthed)
        {
          this.fragment.iconFourth.setImageResource(R.drawable.ic_mine_qq_sel);
          this.fragment.iconThird.setImageResource(R.drawable.ic_mine_qzone_sel);
        }
        else
        {
          // Without QQ authorization, the two icons are decided separately: the third follows
          // isQqBound and the fourth follows isOtherBound.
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
