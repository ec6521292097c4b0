/*
 * Opens the thread detail for a row's comment count, clearing the owner's marked row first. It
 * passes 2 as the third argument and false as the fifth, with image index 0.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class OpenCommentsClickListener implements View.OnClickListener {
    final int position;
    final ItemBean item;
    final ThreadItemView owner;

    OpenCommentsClickListener(ThreadItemView owner, ItemBean item,int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        this.owner.openThreadDetail(this.item,position, 2, 0, false, view);
    }
}
