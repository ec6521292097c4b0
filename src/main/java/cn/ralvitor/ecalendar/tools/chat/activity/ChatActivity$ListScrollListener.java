/*
 * Loads older history into the chat list when a scroll comes to rest with the first row visible,
 * no load running and haveMoreData still set. It asks the activity's conversation for up to 20
 * messages older than the adapter's first item, choosing the single or group loader by chatType.
 * It shares its state through the activity's isloading, haveMoreData and loadmorePB fields.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.easemob.chat.EMMessage;

import java.util.List;

class ChatActivity$ListScrollListener implements OnScrollListener {
	final ChatActivity activity;

	ChatActivity$ListScrollListener(ChatActivity a) {
		activity = a;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !activity.isloading && activity.haveMoreData) {
					activity.loadmorePB.setVisibility(View.VISIBLE);
					List<EMMessage> messages;
					try {
						// 获取更多messges，调用此方法的时候从db获取的messages
						// sdk会自动存入到此conversation中
						if (activity.chatType == ChatActivity.CHATTYPE_SINGLE)
							messages = activity.conversation.loadMoreMsgFromDB(activity.mAdapter.getItem(0).getMsgId(), 20);
						else
							messages = activity.conversation.loadMoreGroupMsgFromDB(activity.mAdapter.getItem(0).getMsgId(), 20);
					} catch (Exception e1) {
						Log.e("ChatActivity", "load more messages failed", e1);
						activity.haveMoreData = false;
						activity.loadmorePB.setVisibility(View.GONE);
						return;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
					if (messages.size() != 0) {
						// 刷新ui
						activity.mAdapter.notifyDataSetChanged();
						activity.mListView.setSelection(messages.size() - 1);
						// A page shorter than 20, an empty page or a load exception clears
						// haveMoreData, so later scrolls to the top stop querying.
						if (messages.size() != 20)
							activity.haveMoreData = false;
					} else {
						activity.haveMoreData = false;
					}
					activity.loadmorePB.setVisibility(View.GONE);
					activity.isloading = false;

				}
				break;
		}
	}
}
