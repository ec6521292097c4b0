package cn.ralvitor.ecalendar.tools.forum;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;

import java.util.ArrayList;

/**
 * Holds a message list with its status, desc and version; version starts at zero.
 */
class PageState {
	ArrayList<ForumMessageBean> messages;
	String desc;
	int status;
	int version;

	final ForumFragment fragment;

	PageState(ForumFragment fragmentIn) {
		fragment = fragmentIn;
		version = 0;
	}
}
