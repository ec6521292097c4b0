package cn.ralvitor.ecalendar.tools.forum;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;

import java.util.ArrayList;

/**
 * Holds a message list with its title, page and count; count starts at zero.
 */
class PageState {
	ArrayList<ForumMessageBean> messages;
	String title;
	int page;
	int count;

	final ForumFragment fragment;

	PageState(ForumFragment fragmentIn) {
		fragment = fragmentIn;
		count = 0;
	}
}
