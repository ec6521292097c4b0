/*
 * Carries out the choice made in an item's bottom menu: type 1 shares, 2 edits, 3 asks to confirm
 * a delete, and 4 opens a detail view. Each branch works from the bean and position captured when
 * the long press opened the menu. Each of these four branches closes that menu dialog once its
 * action has started. Any other type value does nothing and leaves the menu open.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BottomMenuDialog;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.MenuItemSelectListener;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

class NotSyncItemActionListener implements MenuItemSelectListener {
    /**
     * parent gives access to the activity that hosts the list and its beans.
     */
    final ShowNotSyncLongClickListener parent;
    final EcalendarLightBean bean;
    final BottomMenuDialog dialog;
    /**
     * This is the index into the activity's beans list, used later by the delete listener.
     */
    final int position;
    NotSyncItemActionListener(ShowNotSyncLongClickListener parent, EcalendarLightBean bean, BottomMenuDialog dialog, int position) {
        this.parent = parent; this.bean = bean; this.dialog = dialog; this.position = position;
    }
    @Override
    public void onSelect(int type) {
        switch (type) {
            case 1:
                ShareDialog dialog_share = new ShareDialog(parent.activity);
                // post stays empty when voiceList is null or empty; otherwise it is the path of
                // the first voice entry.
                String post = "";
                if (bean.voiceList != null && bean.voiceList.size() > 0)
                    post = bean.voiceList.get(0).path;

                // The share content is the bean's sid, the activity's display text for the bean,
                // shot.jpg under the temp cache directory, and the voice path.
                dialog_share.setShareContent(bean.sid, parent.activity.buildDisplayText(bean),
                        CachePaths.tempCacheDir + "shot.jpg", post);

                dialog_share.show();
                // Queues ShareRefreshRunnable on the UI thread after the share dialog is shown;
                // that runnable calls ScreenShotUtil.captureActivity on the activity.
                parent.activity.runOnUiThread(new ShareRefreshRunnable(this));
                dialog.cancel();
                break;
            case 2:
                // The edit screen depends on sub_catId. 1000 opens TaskAddActivity, and 1003 to
                // 1005 and 5001 to 5018 open NoticeAndTaskAddActivity. Any other sub_catId acts
                // only when the bean is a lineType 1 note.
                switch (bean.sub_catId) {
                    case 1000:
                        Intent addTaskIntent = new Intent(parent.activity, TaskAddActivity.class);
                        addTaskIntent.putExtra("sub_catId", 1000);
                        addTaskIntent.putExtra("id", bean.id);
                        parent.activity.startActivity(addTaskIntent);
                        break;
                    case 1003:
                    case 1004:
                    case 1005:
                    case 5001:
                    case 5002:
                    case 5003:
                    case 5004:
                    case 5005:
                    case 5006:
                    case 5007:
                    case 5008:
                    case 5009:
                    case 5010:
                    case 5011:
                    case 5012:
                    case 5013:
                    case 5014:
                    case 5015:
                    case 5016:
                    case 5017:
                    case 5018:
                    {
                        Intent noticeIntent = new Intent(
                                parent.activity,
                                NoticeAndTaskAddActivity.class);
                        noticeIntent.putExtra("dataId", bean.id);
                        noticeIntent.putExtra("sub_catId", bean.sub_catId);
                        parent.activity.startActivity(noticeIntent);
                    }
                    break;
                    default:
                        if (bean.lineType == 1) {
                            // A note whose sourceTitle contains the full-format marker is not
                            // opened for editing, and a toast is shown instead.
                            if(bean.sourceTitle.contains("suishen-format='full'"))
                            {
                                AppUtils.showToast((Context) parent.activity, R.string.editsui_shennotetiptitle);
                            }
                            else
                            {
                                Intent editNoteIntent = new Intent(parent.activity, AddRichNoteActivity.class);
                                editNoteIntent.putExtra("noteId", bean.id);
                                // Request code 1 routes the edit result back to the activity's
                                // onActivityResult.
                                parent.activity.startActivityForResult(editNoteIntent, 1);
                            }
                        }
                }
                dialog.cancel();
                break;
            case 3:
                // Deletion happens only when the positive button is pressed.
                // NotSyncDeleteClickListener gets this listener so it can reach the bean and
                // position, and the cancel button has no listener.
                TwoButtonDialog confirmDialog = new TwoButtonDialog(parent.activity);
                confirmDialog.setTitle(R.string.note);
                confirmDialog.setPositiveButton(parent.activity.getString(R.string.btn_delete),
                        new NotSyncDeleteClickListener(this));

                confirmDialog.setMessage(parent.activity.getResources().getString(
                        R.string.dialog_delete_confirm));
                confirmDialog.setNegativeButton(
                        parent.activity.getResources().getString(R.string.cancel), null);

                confirmDialog.show();

                // The menu closes while the confirm dialog stays on screen.
                dialog.cancel();
                break;
            // The detail target depends on needShowViewType. 0 opens note detail, 1 opens notice
            // or task preview by lineType, 3 opens the almanac at the bean's date, and 4 opens
            // weather. Any other value starts nothing but still closes the menu.
            case 4:

                // 查看详情
                switch (bean.needShowViewType) {
                    case 0:
                        Intent showDetailsIntent = new Intent(
                                parent.activity,
                                NoteBookDetailActivity.class);
                        showDetailsIntent.putExtra("noteId", bean.id);
                        showDetailsIntent.putExtra("sub_catId", bean.sub_catId);
                        parent.activity.startActivityForResult(showDetailsIntent, 1);
                        break;
                    case 1:
                        // lineType 2 and 5 open notice detail with isRing, and 3 opens the task
                        // preview. Other line types open nothing.
                        switch (bean.lineType) {
                            case 2:
                            case 5:
                                Intent intent = new Intent(parent.activity, NoticeDetailActivity.class);
                                intent.putExtra("dataId", bean.id);
                                intent.putExtra("sub_catId", bean.sub_catId);
                                intent.putExtra("isRing", bean.isRing);
                                parent.activity.startActivity(intent);
                                break;
                            case 3:
                                Intent taskIntent = new Intent(parent.activity, TaskPreviewActivity.class);
                                taskIntent.putExtra("dataId", bean.id);
                                taskIntent.putExtra("isSysCalendar", bean.isSysCalendar);
                                if (bean.isSysCalendar) {
                                }
                                parent.activity.startActivity(taskIntent);
                                break;
                        }
                        break;
                    case 3:
                        Intent almanacIntent = new Intent(parent.activity, AlmanacActivity.class);
                        // The almanac date comes from the bean's cnb_normalYear, cnb_normalMonth
                        // and cnb_normalDate fields.
                        almanacIntent.putExtra("year", bean.cnb_normalYear);
                        almanacIntent.putExtra("month", bean.cnb_normalMonth);
                        almanacIntent.putExtra("date", bean.cnb_normalDate);
                        parent.activity.startActivity(almanacIntent);
                        break;
                    case 4:
                        Intent weatherIntent = new Intent(parent.activity, WeatherMainActivity.class);
                        parent.activity.startActivity(weatherIntent);
                        break;
                }
                dialog.cancel();
                break;
        }
    }
}
