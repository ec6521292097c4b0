/*
 * Opens another user's profile from the avatar in a thread row, passing the author's uid,
 * nickname, avatar and follow state as extras.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class PersonalInfoClickListener implements View.OnClickListener {
   final ThreadListAdapter adapter;
   final ItemBean item;

   PersonalInfoClickListener(ThreadListAdapter adapter, ItemBean item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.selectedPosition != -1) {
         this.adapter.clearSelection(this.item);
      }

      // Anonymous posts, and adapters built with isSelf true, open nothing; only the selection is
      // cleared.
      if(this.item.is_anonymous != 1 && !this.adapter.isSelf) {
         Intent intent = new Intent(this.adapter.activity, PersonalInformationActivity.class);
         intent.putExtra("targetUid", this.item.uid);
         intent.putExtra("target_nick", this.item.nick);
         intent.putExtra("target_avatar", this.item.avatar);
         intent.putExtra("target_is_follow", this.item.is_follow);
         this.adapter.activity.startActivity(intent);
      }

   }
}
