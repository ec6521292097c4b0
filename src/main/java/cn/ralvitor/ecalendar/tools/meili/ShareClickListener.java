/*
 * Clears any open row selection, then hands the thread to ThreadListAdapter.shareItem, which packs
 * the share data and posts it to the adapter's handler.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class ShareClickListener implements View.OnClickListener {
   final ThreadListAdapter adapter;
   final ItemBean item;

   ShareClickListener(ThreadListAdapter adapter, ItemBean item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.selectedPosition != -1) {
         this.adapter.clearSelection(this.item);
      }

      this.adapter.shareItem(this.item);
   }
}
