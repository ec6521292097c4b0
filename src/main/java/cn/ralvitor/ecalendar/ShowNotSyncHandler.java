/*
 * Applies list-loading results on the activity's thread. Message 4 merges one page of beans into
 * the activity's list, then sends 2 for a first page or 3 for a later page. Messages 2 and 3
 * attach or refresh the adapter and show or hide the footer according to hasMore.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

import java.util.ArrayList;

class ShowNotSyncHandler extends Handler {
    final ShowNotSyncDataActivity activity;
    ShowNotSyncHandler(ShowNotSyncDataActivity activity) { this.activity = activity; }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:// 加载完成第一页
            // The footer is added only when more pages exist and none is attached, so it is never
            // added twice. It is removed once no more pages remain.
            if (activity.hasMore
                    && activity.listView.getFooterViewsCount() < 1){
                activity.listView.addFooterView(activity.footerView);
            } else if (!activity.hasMore
                    && activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }

            // The adapter is created on the first load and reused for every later one.
            if (activity.adapter == null) {
                activity.adapter = new NoteListAdapter(activity.beans, activity);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setData(activity.beans);
            }
            break;
        case 3:// 加载下一页
            if (activity.adapter != null) {
                activity.adapter.setData(activity.beans);
            }

            // On later pages the footer can only be removed, never added.
            if (!activity.hasMore
                    && activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
            break;
        case 4:
            // arg1 is the page index and obj is that page's bean list, which may be null.
            int pageIndex = msg.arg1;
            @SuppressWarnings("unchecked") ArrayList<EcalendarLightBean> resultlist = (ArrayList<EcalendarLightBean>) msg.obj;

            if (resultlist != null) {
                // Page 1 or lower replaces the list, and higher pages append to it, so page 3 adds
                // to what pages 1 and 2 loaded. A null list leaves beans unchanged but still
                // triggers the UI message.
                if (pageIndex <= 1) {
                    activity.beans.clear();
                }
                activity.beans.addAll(resultlist);
            }


            // scrollPosition becomes the new item count, and resumed is cleared once that count
            // differs from lastCount.
            activity.scrollPosition = activity.beans.size();
            if (activity.scrollPosition != activity.lastCount && activity.resumed) {
                activity.resumed = false;
            }
            if (pageIndex <= 1) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(3);
            }
            break;
        default:
            break;
        }
    }
}
