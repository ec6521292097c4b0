/*
 * Click handler that closes the row's selection and redraws the list. If the user is logged in, it
 * passes action 5 for this item and position to the adapter's deleteItem; otherwise it opens the
 * register and login screen. ThreadActionTask treats action 5 as a report.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class ReportClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    ReportClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.position = position;
    }

    public void onClick(View v) {
        this.item.isClick = false;
        this.adapter.selectedPosition = -1;
        this.adapter.notifyDataSetChanged();
        if (AppUtils.isLoggedIn(this.adapter.activity)) {
            this.adapter.deleteItem(this.item, this.position, 5);
        } else {
            this.adapter.activity.startActivity(new Intent(this.adapter.activity, RegistAndLoginActivity.class));
        }
    }
}
