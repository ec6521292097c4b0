/*
 * Opens the thread detail for a row's comment entry, clearing the owner's expanded row first when
 * one is marked.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class CommentClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    /**
     * position is the row's adapter index, handed unchanged to openThreadDetail.
     */
    CommentClickListener(ThreadItemView owner, ItemBean item,int position) {
        this.owner = owner;
        this.item = item;
         this.position= position;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        // This differs from OpenCommentsClickListener only in the third argument: 1 here, 2 there.
        this.owner.openThreadDetail(this.item,position, 1, 0, false, view);
    }
}
