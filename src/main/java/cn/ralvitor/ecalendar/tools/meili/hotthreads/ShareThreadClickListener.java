/*
 * Shares a post: it clears the owner's marked row, then hands the item to the owner's shareItem.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class ShareThreadClickListener implements View.OnClickListener {
    final ItemBean item;
    final ThreadItemView owner;

    ShareThreadClickListener(ThreadItemView owner, ItemBean item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        this.owner.shareItem(this.item);
    }
}
