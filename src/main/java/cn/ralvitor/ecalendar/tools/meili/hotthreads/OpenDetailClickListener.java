/*
 * Opens the thread detail with 0, 0 and true, like ItemOpenClickListener. It does not clear the
 * owner's marked row first, so an expanded row stays expanded.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class OpenDetailClickListener implements View.OnClickListener {
    final ItemBean item;
    final ThreadItemView owner;
    final int position;

    OpenDetailClickListener(ThreadItemView owner, ItemBean item,int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.owner.openThreadDetail(this.item,position, 0, 0, true, view);
    }
}
