package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class TodoMessageHandler extends Handler {
	final TodoActivity todoActivity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 将todo项加入到列表中
		case 0:
			TodoInputView inputView = (TodoInputView) msg.obj;
			String content = inputView.getContent();
			// Only non-empty text becomes an item, after which the input is cleared and unchecked;
			// the keyboard is shown either way.
			if (!TextUtils.isEmpty(content)) {
				todoActivity.addItem(inputView.getCheckBox(), content);
				inputView.setContent("");
				inputView.setCheckBox(false);
			}

			todoActivity.showSoftInput();
			break;
		// 将todo项从列表中删除
		case 1:
			TodoEntryView removeView = (TodoEntryView) msg.obj;
			todoActivity.removeItem(removeView);
			break;
		// 更新输入项
		case 2:
			// The new input view becomes the current one and is hidden.
			todoActivity.inputItem = (TodoInputView) msg.obj;
			todoActivity.inputItem.setVisibility(View.GONE);
			break;
		case 3:
			// Records the entry view as pendingItem without changing anything on screen.
			todoActivity.pendingItem = (TodoEntryView) msg.obj;
			break;
		default:
			break;
		}

	}

	TodoMessageHandler(TodoActivity activity) {
		super();
		todoActivity = activity;
	}
}
