/*
 * Opens the detail for one entry of a hot-type list. The opened item comes from the list element
 * at the given position, while the listener's own item is used only for clearing the expanded row.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.ItemBean;

import java.util.ArrayList;

class HotTypeClickListener implements View.OnClickListener {
    final ArrayList list;
    final int position;
    final ItemBean item;
    final ThreadItemView owner;

    HotTypeClickListener(ThreadItemView owner, ItemBean item,ArrayList list,int position) {
        this.owner = owner;
        this.item = item;
        this.list=list;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        // The list element must be a HotThreadTypeBean, or the cast throws ClassCastException. Its
        // item, not this.item, is passed to openThreadDetail.
        this.owner.openThreadDetail(((HotThreadTypeBean)this.list.get(this.position)).item, position, 0, 0, false, view);
    }
}
