/*
 * Handler that switches SelectTopicActivity between its list, error and content states according
 * to msg.what. Codes 0 and 1 carry an ArrayList of TagBean that replaces the activity's tags and
 * is shown through the adapter held in searchTask, created on first use; code 2 shows the error
 * view, and code 3 shows the content layout and hides the list and header.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class SelectTopicHandler extends Handler {
    final SelectTopicActivity activity;

    SelectTopicHandler(SelectTopicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.errorView.hide();
                activity.pullRefreshList.setVisibility(View.VISIBLE);
                ArrayList<TagBean> tempList = (ArrayList<TagBean>) msg.obj;
                if (tempList != null) {
                    if (tempList.size() > 0) {
                        // Only the first tag is flagged with header_visible = 1; the flag is set
                        // on the incoming list before it is copied into tags.
                        tempList.get(0).header_visible = 1;
                    }
                    activity.tags.clear();
                    activity.tags.addAll(tempList);
                    // The adapter is built and attached once; later messages reuse it and call
                    // notifyDataSetChanged with the refilled list.
                    if (activity.searchTask == null) {
                        activity.searchTask = new TagListAdapter(activity.getApplicationContext());
                        activity.searchTask.setTags(activity.tags);
                        activity.listView.setAdapter(activity.searchTask);
                    } else {
                        activity.searchTask.setTags(activity.tags);
                        activity.searchTask.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                // Unlike code 0, this also clears the loading flag and hides contentLayout.
                activity.loading = false;
                activity.errorView.hide();
                activity.contentLayout.setVisibility(View.GONE);
                activity.pullRefreshList.setVisibility(View.VISIBLE);
                ArrayList<TagBean> list = (ArrayList<TagBean>) msg.obj;
                if (list != null) {
                    if (list.size() > 0) {
                        list.get(0).header_visible = 1;
                    }
                    activity.tags.clear();
                    activity.tags.addAll(list);
                    // headerLayout shows only when the new list is empty; a null list skips this
                    // and leaves the tags and header as they were.
                    if (activity.tags.size() == 0) {
                        activity.headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.headerLayout.setVisibility(View.GONE);
                    }
                    if (activity.searchTask == null) {
                        activity.searchTask = new TagListAdapter(activity.getApplicationContext());
                        activity.searchTask.setTags(activity.tags);
                        activity.listView.setAdapter(activity.searchTask);
                    } else {
                        activity.searchTask.setTags(activity.tags);
                        activity.searchTask.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                activity.loading = false;
                activity.contentLayout.setVisibility(View.GONE);
                activity.pullRefreshList.setVisibility(View.GONE);
                activity.headerLayout.setVisibility(View.GONE);
                activity.errorView.show();
                // The toast appears only when tags from an earlier load are still present; with no
                // tags only the error view shows.
                if (activity.tags == null || activity.tags.size() == 0) {
                } else {
                    AppUtils.showToast(activity.activity, activity.getString(R.string.not_select_label_tips));
                }
                break;
            case 3:
                // Shows the content layout alone; the loading flag is not changed here.
                activity.errorView.hide();
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.headerLayout.setVisibility(View.GONE);
                activity.pullRefreshList.setVisibility(View.GONE);
                break;
        }
    }
}
