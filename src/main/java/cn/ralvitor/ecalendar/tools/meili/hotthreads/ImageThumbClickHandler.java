/*
 * Opens the thread detail when an image in a nine-image grid is tapped. It clears the owner's
 * expanded row first, then passes the tapped image index.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.tools.meili.NineImageItemClickListener;

import java.util.ArrayList;

/**
 * 多图点击监听器：根据点击到的图片索引打开详情。
 */
class ImageThumbClickHandler implements NineImageItemClickListener {
    final ThreadItemView owner;
    final ItemBean item;
    final int position;

    ImageThumbClickHandler(ThreadItemView owner, ItemBean item,int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onItemClick(ArrayList<String> list, int index, int count, View view) {
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        // Only index is taken from the callback. The other arguments, 0 and true, match
        // ItemOpenClickListener, so the image index is the sole difference.
        this.owner.openThreadDetail(this.item,this.position, 0, index, true, view);
    }
}
