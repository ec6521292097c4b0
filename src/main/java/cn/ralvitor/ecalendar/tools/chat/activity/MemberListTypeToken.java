/*
 * Gson type token for ArrayList<FriendContactBean>, used by onActivityResult to parse the picker's
 * new_members JSON into beans.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import cn.ralvitor.ecalendar.bean.FriendContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MemberListTypeToken extends TypeToken<ArrayList<FriendContactBean>>{

	final GroupDetailsActivity activity;
	
	MemberListTypeToken(GroupDetailsActivity activity){
		this.activity = activity;
	}
	
}
