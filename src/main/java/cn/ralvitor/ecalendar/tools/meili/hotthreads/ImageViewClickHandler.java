/*
 * Opens the thread detail from a multi-image view. It clears any marked row on the owner, then
 * forwards the index of the image that was tapped.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.tools.meili.MultiImageItemClickListener;

import java.util.ArrayList;

/**
 * 图片区域点击监听：若存在已点击条目，则先清除；随后以点击到的图索引进入详情。
 */
class ImageViewClickHandler implements MultiImageItemClickListener {

    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    ImageViewClickHandler(ThreadItemView owner, ItemBean item,int position) {
        this.owner = owner;
        this.item = item;
        this.position=position;
    }

    @Override
    public void onItemClick(ArrayList<String> list, int index, int count, View view) {
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        // index goes in as the fourth argument, so the detail can start at that image. A tap on
        // the row body passes 0 there instead.
        this.owner.openThreadDetail(this.item,position, 0, index, true, view);
    }
}
