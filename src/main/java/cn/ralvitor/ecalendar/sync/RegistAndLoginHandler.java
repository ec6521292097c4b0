/*
 * Applies login results to RegistAndLoginActivity on the handler's thread. Login threads send 0
 * before calling the server and 5 when the result is null or not "1000". Case 5 also handles
 * "1000", reading activity.loginBean and the JSON in msg.obj, so the bean must be set before 5 is
 * sent. Other codes toggle clear buttons, show toasts or open the restore and progress dialogs.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.CalendarHomeFragment;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.PushManager;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Regist Handler
 * 
 */
class RegistAndLoginHandler extends Handler {
	final RegistAndLoginActivity activity;
    RegistAndLoginHandler(RegistAndLoginActivity activity)
    {
		this.activity=activity;
    }
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:	
			activity.contentLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (activity.contentLayout.getVisibility() == View.VISIBLE) {
				activity.contentLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			activity.showToast(activity.getString(R.string.intent_fail));
			break;
		case 3:
			activity.showToast(activity.getString(R.string.wrong_username_or_pwd));
			break;
		case 4:
			activity.showToast(activity.getString(R.string.no_wifi));
			break;
		// Case 5 hides the loading layout first, then branches on loginBean. A null bean gives the
		// generic failure toast, "1005" gives a toast chosen by desc, and any other non-success
		// status is appended to the failure toast.
		case 5: {
			if (activity.contentLayout.getVisibility() == View.VISIBLE) {
				activity.contentLayout.setVisibility(View.INVISIBLE);
			}
			
			if (activity.loginBean != null) {
				if (activity.loginBean.status.equals("1000")) {
					// login统计
					AppInfo appinfo = new AppInfo(activity.getApplicationContext());
					com.e.a.f.a(activity
									.getApplicationContext(), "user",
							appinfo.getChannel(activity.getApplicationContext())
									+ "_login");
					// Stores the last account and the uid, broadcasts the user and user-info
					// changes, registers push, and raises static refresh flags on several other
					// screens.
					activity.userInfoManager.setLastAccount(activity.account);
					AppUtils.onUserLogin(activity);
					UserSettings.getInstance(activity).setUid(activity.loginBean.uid);
					activity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
					PushManager.getInstance(activity.getApplicationContext()).register();				
					activity.sendBroadcast(new Intent("CN_ETOUCH_USERINFO_CHANGED"));
					UserCenterFragment.needRefresh = true;
					HomeCalendarFragment.resumeRefreshFlag=true;
					HomeCalendarFragment.healthRefreshFlag=true;
					CalendarHomeFragment.pendingFullRefresh=true;
					ECalendar.needsRefresh=true;
					TabPagerFragment.refreshSquareTab=true;
					ItemListFragment.needRefresh=true;
					if (!activity.isFromMy)
					SynService.start(activity, -1);
					Intent intentLogin = new Intent();
					// msg.obj must be a JSONObject or null. A null, empty-text or "{}" object
					// skips the merge, and an object without last_update_time changes nothing.
					JSONObject upGj = (JSONObject) msg.obj;
						
					if (upGj!=null&&!TextUtils.isEmpty(upGj.toString())&&!"{}".equals(upGj.toString())) {
						try {
							//数据同步
							if (upGj.has("last_update_time")) {
								// Newer server data overwrites the local cycle values. Otherwise
								// local data wins and is uploaded through uploadMenstrualCycle, unless
								// isFromMc is set.
								if (upGj
										.getLong("last_update_time") > activity.syncHelper
										.getLastUpdateTime()) {
									// The server value is newer, so each period field present in
									// the JSON overwrites the local one, and the local time
									// becomes now. For example, server 200 against local 150 takes
									// this branch, while equal times go to the else branch.
									AppUtils.log("e","xiaoming", "以服务器数据为准" );
									if (upGj.has("average_days_of_menstruation"))
										activity.syncHelper.setPeriodDays(upGj
												.getInt("average_days_of_menstruation"));
									if (upGj.has("average_menstrual_cycle"))
										activity.syncHelper.setCycleDays(upGj
												.getInt("average_menstrual_cycle"));
									if (upGj.has("last_menstrual_date")) {
										String last_menstrual_date = upGj
												.getString("last_menstrual_date");
										activity.syncHelper.setLastPeriodDate(last_menstrual_date);
										// Writing a server last period date also sets
										// addDefaultDate to false in the mySP preferences.
										SharedPreferences.Editor edt = activity
												.getSharedPreferences("mySP",
														Activity.MODE_PRIVATE)
												.edit();
										edt.putBoolean("addDefaultDate", false);
										edt.commit();
									}
									activity.syncHelper.setLastUpdateTime(System
											.currentTimeMillis());
								} else {
									// The server time is equal or older, so local data wins. The
									// server's last period date is still handed back to the caller
									// as an extra.
									AppUtils.log("e","xiaoming", "以本地数据为准" );
									if (upGj.has("last_menstrual_date")) {
										String last_menstrual_date = upGj
												.getString("last_menstrual_date");
										AppUtils.log("e","xiaoming", "last_menstrual_date：" + last_menstrual_date);
										intentLogin.putExtra(
												"last_menstrual_date",
												last_menstrual_date);
									}
									if (!activity.isFromMc) {
										activity.syncHelper.setLastUpdateTime(System
												.currentTimeMillis());
										activity.uploadMenstrualCycle(
												activity.syncHelper
														.getPeriodDays(),
												activity.syncHelper
														.getCycleDays(),
												activity.syncHelper
														.getLastPeriodDate());
									}
								}

							} 
						} catch (JSONException e) {
							// A JSON type error partway through leaves fields that were already
							// written in place, and the login still finishes below.
							e.printStackTrace();
						}
					} else {
						AppUtils.log("e","xiaoming", "尚未上传数据" );
						
					}
					// intentLogin carries last_menstrual_date only from the local-wins branch;
					// otherwise it has no extras.
					activity.setResult(Activity.RESULT_OK, intentLogin);
					activity.finish();
				} else if (activity.loginBean.status.equals("1005")) {
					// Status "1005" clears the password and refocuses it. A desc that matches none
					// of the checks shows no toast.
					activity.passwordInput.setText("");
					activity.passwordInput.requestFocus();
					if (activity.loginBean.desc.equals("user-pwd-not-match"))
						activity.showToast(activity.getString(R.string.wrong_username_or_pwd2));
					else if("user-not-exist".equals(activity.loginBean.desc)){
						activity.showToast(activity.getString(R.string.user_not_exist));
					}else if("not female".equals(activity.loginBean.desc)){
						activity.showToast(activity.getString(R.string.not_female));
					}
				} else {
					activity.showToast(activity.getString(R.string.get_user_info_fail)
							+ activity.loginBean.status);
				}
			} else {
				activity.showToast(activity.getString(R.string.get_user_info_fail));
			}
			break;
		}
		// Cases 6 to 9 come from the account and password watchers. Hiding a clear button also
		// returns focus to that field.
		case 6:
			activity.clearAccountButton.setVisibility(View.VISIBLE);
			break;
		case 7:
			activity.clearAccountButton.setVisibility(View.INVISIBLE);
			activity.accountInput.requestFocus();
			break;
		case 8:
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			break;
		case 9:
			activity.clearPasswordButton.setVisibility(View.INVISIBLE);
			activity.passwordInput.requestFocus();
			break;
		// A lighter success path: a welcome toast naming the account, the user-changed broadcast,
		// push registration, two refresh flags and the same isFromMy-gated sync, then finish
		// without setting a result.
		case 1000:
			String str = activity.getString(R.string.login_success)+activity.getString(R.string.welcome)
					+ activity.account
					+ activity.getString(R.string.welcome_back);
		    activity.showToast(str);
			activity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
			PushManager.getInstance(activity.getApplicationContext()).register();
			UserCenterFragment.needRefresh = true;
			TabPagerFragment.refreshSquareTab=true;
			if (!activity.isFromMy)
				SynService.start(activity, -1);
			activity.finish();
			break;

		case 1002:
			activity.showToast(activity.getString(R.string.process_fail));
			break;
		case 1005:
			// The restore dialog is created once and reused, and repeat 1005 messages do nothing
			// while it is showing. The positive button runs RestoreClickListener with this
			// handler; the negative button gets a null listener.
			if (activity.restoreDialog != null && activity.restoreDialog.isShowing()) {

			} else {
				if (activity.restoreDialog == null) {
					activity.restoreDialog = new TwoButtonDialog(activity);
				}
				activity.restoreDialog
						.setTitle(activity.getResources().getString(R.string.no_backup));
				activity.restoreDialog
						.setMessage(activity
								.getResources()
								.getString(
										R.string.want_remember_event));
				activity.restoreDialog
						.setPositiveButton(activity
										.getResources()
										.getString(
												R.string.restore_to_server),
								new RestoreClickListener(this));
				activity.restoreDialog
						.setNegativeButton(activity.getResources().getString(R.string.force_login),
								null);
				activity.restoreDialog.show();
			}
			break;
		case 1006:
			// While a progress dialog is showing, another one is not created. Otherwise a new
			// dialog that ignores outside touches replaces the stored reference.
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {

			} else {
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setCanceledOnTouchOutside(false);
				activity.progressDialog.setMessage(activity.getResources().getString(
						R.string.restore_now));
				activity.progressDialog.show();
			}
			break;
		}
	}
}
