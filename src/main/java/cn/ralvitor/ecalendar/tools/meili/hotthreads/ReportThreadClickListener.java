/*
 * Handles the report entry on an expanded row. It collapses the row and redraws, then starts
 * operation type 5 for the item if the user is logged in. Otherwise it opens
 * RegistAndLoginActivity.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class ReportThreadClickListener implements View.OnClickListener {
    final BaseAdapter adapter;
    final Activity activity;
    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    ReportThreadClickListener(ThreadItemView owner, ItemBean item, BaseAdapter adapter, Activity activity,int position) {
        this.owner = owner;
        this.item = item;
        this.adapter = adapter;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The row is collapsed before the login check, so it closes even when the user is sent to
        // log in.
        this.item.isClick = false;
        this.owner.clickedPosition = -1;
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        if (AppUtils.isLoggedIn(this.activity)) {
            // The arguments are item, position, type. The outcome returns to the handler as what
            // 3, 4 or 5 with arg1 set to 5.
            this.owner.startThreadOperation(this.item, this.position, 5);
        } else {
            this.activity.startActivity(new Intent(this.activity, RegistAndLoginActivity.class));
        }
    }
}
