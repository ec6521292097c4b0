/*
 * Caches one search row's avatar and name views, stored in the row's tag.
 */
package cn.ralvitor.ecalendar.tools.chat;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class SearchUserAdapter$Holder {
	ETNetworkImageView iv_logo;
	BaseTextView tv_name;
	final SearchUserAdapter adapter;
	
	SearchUserAdapter$Holder(SearchUserAdapter adapter){
		this.adapter = adapter;
	}
	
}
