/*
 * Toggles a row's expanded state. It flips the item's isClick flag, stores the row index in the
 * owner's clickedPosition and redraws the list.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.ItemBean;

/**
 * 切换条目点击展开状态的监听器。
 */
class ExpandClickListener implements View.OnClickListener {
    final BaseAdapter adapter;
    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    ExpandClickListener(ThreadItemView owner, ItemBean item,  int position, BaseAdapter adapter) {
        this.owner = owner;
        this.item = item;
        this.position=position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A second tap on the same row sets isClick back to false. clickedPosition still keeps the
        // index rather than going back to -1.
        item.isClick = !item.isClick;
        this.owner.clickedPosition = position;
        if (adapter != null)adapter.notifyDataSetChanged();
    }
}
