/*
 * Opens the thread detail when a row's body is tapped, with the fifth argument set to true and no
 * image index.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

/**
 * 条目块点击监听：清除点击状态后打开详情。
 */
class ItemOpenClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    ItemOpenClickListener(ThreadItemView owner, ItemBean item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clearing before navigating means the row is shown collapsed on return.
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        this.owner.openThreadDetail(this.item, position, 0, 0, true, view);
    }
}
