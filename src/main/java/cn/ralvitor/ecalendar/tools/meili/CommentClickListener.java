/*
 * Handles a tap on a thread row's comment control: clears any open row selection in
 * ThreadListAdapter, then asks the adapter to open the thread's detail screen.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class CommentClickListener implements View.OnClickListener {
   final ThreadListAdapter adapter;
   final ItemBean item;
   final int position;

   CommentClickListener(ThreadListAdapter adapter, ItemBean item, int position) {
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.selectedPosition != -1) {
         this.adapter.clearSelection(this.item);
      }

      // Type 2 makes openDetail set isFromReply to true on every detail screen except web pages;
      // showPic is false, so no image viewer opens.
      this.adapter.openDetail(this.item, this.position, 2, 0, false, view);
   }
}
