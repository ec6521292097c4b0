/*
 * Main-thread handler for the publish screen. It receives 11, 10 and 12 from MediaSaveThread, and
 * 18, 0, 1, 3 and 5 from PublishPostThread; messages 2 and 16 only toggle the progress layout.
 * Each message updates the activity's views and its selectedPaths list. On success it records the
 * publish, starts the background publish and finishes the activity.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;

import java.util.ArrayList;

class PublishHandler extends Handler {
    PublishHandler(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void handleMessage(final Message msg) {
        // Every message is dropped while isActivityRun is false, so no case below runs then.
        if (activity.isActivityRun) {
            switch (msg.what) {
                // Success: hide progress, mark the publish task, store the credits as levelType,
                // then finish. The result is never null here, because only a non-null result is
                // sent as 0.
                case 0:
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.hideKeyboard();
                    AppUtils.showToast(activity.context, activity.getString(R.string.meili_publish_success));
                    activity.setResult(Activity.RESULT_OK);
                    // 发表动态任务
                    EcalendarPrefs.create(activity).setPublishedThread(true);
                    new UserInfo().updateUserInfoBeanToDB(activity.context,
                            1,
                            1);
                    AppInfo appInfo = new AppInfo(activity.getApplicationContext());
                    com.e.a.f.a(activity.getApplicationContext(),
                            "post",
                            appInfo.getChannel(activity.getApplicationContext()));
                    ResultBean bean = (ResultBean) msg.obj;
                    activity.levelType = bean.credits;
                    // As in CloseClickListener, the background publish starts before finish.
                    activity.publishInBackground();
                    activity.finish();
                    // After finishing, either NewThreadActivity is opened when fromAiMei is set,
                    // or, when tagId is nonzero, static flags are set on TopicDetailActivity and
                    // TopicDetailActivityNew.
                    if (activity.fromAiMei) {
                        activity.startActivity(new Intent(
                                activity,
                                NewThreadActivity.class));
                    } else if (activity.tagId != 0) {
                        TopicDetailActivity.needRefresh = true;
                        TopicDetailActivityNew.isShowing = true;
                    }
                    break;
                // The result can be null because PublishPostThread posts whatever operateThread
                // returned; in that case only the progress layout is hidden and no toast appears.
                // Code "1004" also opens a login prompt.
                case 1:
                    activity.progressLayout.setVisibility(View.GONE);
                    ResultBean result = (ResultBean) msg.obj;
                    if (result != null) {
                        // A failure toast shows the code in brackets, for example the failed text
                        // followed by "(1004)".
                        if (result.resultCode.equals("1004")) {
                            new LoginPromptDialog(activity, true).showDialog();
                            AppUtils.showToast(activity.context, activity
                                    .getString(R.string.meili_publish_failed) + "(" + result.resultCode + ")");
                        } else if (result.resultCode.equals("1005")) {
                            // "forbidden" is matched in any letter case and shows the banned text;
                            // any other 1005 description shows the server's resultDesStr as it is.
                            if (result.resultDes.equalsIgnoreCase("forbidden")) {
                                AppUtils.showToast(activity.context, activity
                                        .getString(R.string.active_banned));
                            } else {
                                AppUtils.showToast(activity.context, result.resultDesStr);
                            }
                        } else {
                            AppUtils.showToast(activity.context, activity
                                    .getString(R.string.meili_publish_failed) + "(" + result.resultCode + ")");
                        }
                    }
                    break;
                // Posted when operateThread or anything around it throws.
                case 3:
                    AppUtils.showToast(activity.context, activity
                            .getString(R.string.cant_connection_net));
                    activity.progressLayout.setVisibility(View.GONE);
                    break;
                // Posted when an upload fails or building the JSON attachment throws.
                case 5:
                    activity.progressLayout.setVisibility(View.GONE);
                    AppUtils.showToast(activity.context, activity
                            .getString(R.string.meili_publish_upload_error));
                    break;
                case 16:
                    activity.progressLayout.setVisibility(View.GONE);
                    break;
                // Each saved image is appended to both selectedPaths and the grid in the same
                // order. This keeps their indices aligned, which PublishImageListener relies on
                // when it removes by pos. settingsManager is created on first use with the icon
                // cache dir.
                case 10:
                    if (activity.settingsManager == null) {
                        activity.settingsManager = new UrlImageLoader(
                                CachePaths.iconDir);
                    }
                    NoteBookMediaBean data = (NoteBookMediaBean) msg.obj;
                    String temp = data.path;
                    if (activity.selectedPaths == null) {
                        activity.selectedPaths = new ArrayList<String>();
                    }
                    activity.selectedPaths.add(temp);
                    activity.gvMultipleImage.addImage(temp);
                    break;
                // For example, arg1 0 with three paths shows the upload text followed by " 0/3".
                // An empty list shows the collect text, and a null list leaves the text unchanged.
                case 18:
                    if (activity.selectedPaths != null) {
                        if (activity.selectedPaths.size() > 0) {
                            activity.loadingView.setLoadingText(activity.getString(R.string.meili_publish_upload)
                                    + " " + msg.arg1 + "/" + activity.selectedPaths.size());
                        } else {
                            activity.loadingView.setLoadingText(activity.getString(R.string.meili_publish_collect));
                        }
                    }
                    break;
                case 11:
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    break;
                // The keyboard is shown only the first time, using uploading as the flag, as
                // ShowKeyboardRunnable does. The grid then gets an empty-path cell, which a click
                // turns into a picker request.
                case 12:
                    if (!activity.uploading) {
                        activity.uploading = true;
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(activity.contentEdit, 0);
                    }
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.gvMultipleImage.addImage("");
                    break;
                case 2:
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
};
