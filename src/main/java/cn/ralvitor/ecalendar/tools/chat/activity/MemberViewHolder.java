/*
 * Caches the views of one member grid cell. MemberGridAdapter stores it as the cell's tag, so
 * recycled cells skip findViewById lookups.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.widget.ImageButton;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/** 成员头像 */
class MemberViewHolder {
	final MemberGridAdapter adapter;
	ETNetworkImageView ivc_avatar;
	BaseTextView tv_name;
	ImageView iv_avatar_bg;
	ImageView badge_delete;
	ImageButton ib_avatar;
	
	 MemberViewHolder (MemberGridAdapter adapter){
		 this.adapter = adapter;
	 }


}
