/*
 * Caches the avatar, nick-name and check views of one picker row, so the adapter looks them up
 * only when the row is first inflated.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class GroupPickContactsActivity$PickContactAdapter$Holder{
	ETNetworkImageView avatar_ivc;
	BaseTextView nickName_tv;
	ImageView check_cb;
	final GroupPickContactsActivity$PickContactAdapter adapter;
	
	GroupPickContactsActivity$PickContactAdapter$Holder(GroupPickContactsActivity$PickContactAdapter adapter){
		this.adapter = adapter;
	}
	
}
