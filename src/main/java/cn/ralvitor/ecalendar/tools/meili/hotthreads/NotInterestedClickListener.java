package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.ItemBean;

import java.util.ArrayList;

class NotInterestedClickListener implements View.OnClickListener {
    final BaseAdapter adapter;
    final ArrayList list;
    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    NotInterestedClickListener(ThreadItemView owner, ItemBean item, BaseAdapter adapter, ArrayList list, int position) {
        this.owner = owner;
        this.item = item;
        this.adapter = adapter;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The row is collapsed first, then removed from the list, and each step redraws the list.
        this.item.isClick = false;
        this.owner.clickedPosition = -1;
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        // The row is removed from the list before sendDislike is sent, so it disappears
        // whatever that call does. position must still index it in list.
        this.list.remove(this.position);
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        this.owner.sendDislike(this.item.tid);
    }
}
