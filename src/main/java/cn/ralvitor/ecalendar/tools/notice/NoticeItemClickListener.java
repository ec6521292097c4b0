/*
 * Opens the detail screen when a notice row is tapped. It reads the row position from the tapped
 * view's tag and maps it to a bean in the adapter's two lists. It then starts the detail activity
 * for a result with request code 6.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

class NoticeItemClickListener implements View.OnClickListener {
    final NoticeListAdapter adapter;

    NoticeItemClickListener(NoticeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        EcalendarNoticeLightBean tmpBean;
        // The position equal to upcomingItems.size() is the toggle row, so past positions skip it:
        // with 3 upcoming items, position 5 reads pastItems index 1.
        if (position > adapter.upcomingItems.size()) {
            tmpBean = adapter.pastItems.get(position - adapter.upcomingItems.size() - 1);
        } else {
            tmpBean = adapter.upcomingItems.get(position);
        }
        Intent intent = new Intent(adapter.owner.activity, NoticeDetailActivity.class);
        intent.putExtra("dataId", tmpBean.id);
        intent.putExtra("sub_catId", tmpBean.sub_catId);
        intent.putExtra("isRing", tmpBean.isRing);
        intent.putExtra("position", position);
        adapter.owner.activity.startActivityForResult(intent, 6);
    }
}
