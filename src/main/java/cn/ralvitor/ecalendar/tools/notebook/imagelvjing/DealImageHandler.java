/*
 * Carries the results of the image activity's worker threads back to its UI thread, keyed by
 * message number. Message 1 reveals the content layout. Messages 2 and 5 show empty-content
 * toasts. Message 4 ends the activity as cancelled. Message 3 passes the sorted picture paths and
 * orientations on by one of three routes.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.PublishMediaActivity;

class DealImageHandler extends Handler {
    final DealImageActivity activity;

    DealImageHandler(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 显示内容布局
                activity.contentLayout.setVisibility(View.VISIBLE);

                break;
            case 2:// 内容为空提示
                AppUtils.showToast(activity, activity.getResources().getString(R.string.empty_notebook));
                break;
            case 3:// 图片选择并且已经排序完成 跳转到日记编辑页面

                // The flag is cleared first so that a later message 3 takes the publish or return
                // route instead. Message 1 is sent so the content layout is visible before
                // processPictures starts.
                if (activity.isFromFastAdd) {// 快速添加日记
                    activity.isFromFastAdd = false;
                    activity.handler.sendEmptyMessage(1);

                    if (activity.isWidgetAdd) {
                        Toast.makeText(activity, R.string.toast_add_picture_notegood, Toast.LENGTH_LONG).show();
                    }
                    activity.processPictures(activity.picPaths, activity.orientations, activity.actionType);
                    return;
                }

                // 返回日记图片路径
                if (activity.isPublish) {// 跳转到日记编辑页面
                    // Publishing opens the editor with request code 100 and keeps this activity
                    // open. Otherwise the lists go back to the caller as the result and this
                    // activity finishes.
                    Intent i = new Intent(activity, PublishMediaActivity.class);
                    i.putStringArrayListExtra("pictures", activity.picPaths);
                    i.putIntegerArrayListExtra("orientation", activity.orientations);
                    i.putExtra("actionType", activity.actionType);
                    i.putExtra("tag", activity.tag);
                    i.putExtra("mediaType", 0);
                    i.putExtra("isFromAiMei", activity.isFromAiMei);
                    activity.startActivityForResult(i, 100);
                } else {
                    Intent i = new Intent();
                    i.putStringArrayListExtra("pictures", activity.picPaths);
                    i.putIntegerArrayListExtra("orientation", activity.orientations);
                    i.putExtra("actionType", activity.actionType);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                }

                break;
            case 4:// 没有处理后图片 返回
                // Sent when copying a picture fails or when the dialog is cancelled; the caller
                // receives no data.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 5:
                AppUtils.showToast(activity, activity.getResources().getString(R.string.empty_video));
                break;
        }

    }

}
