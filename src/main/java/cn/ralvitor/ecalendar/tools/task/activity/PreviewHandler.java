/*
 * Runs UI updates for TaskPreviewActivity on the handler's thread, keyed by message code and
 * posted from loadTask, ToggleRingThread and other senders. Messages that arrive after the
 * activity has started finishing are dropped, views included.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.ReminderManager;

class PreviewHandler extends Handler{
	final TaskPreviewActivity owner;
	PreviewHandler(TaskPreviewActivity owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (!owner.activity.isFinishing()) {
			switch (msg.what) {
			case 0:// 加载数据
				owner.refreshViews();
				break;
			case 1:// 点击闹钟
				// Syncs the checkbox to the ring flag ToggleRingThread just wrote, reports
				// RESULT_OK and updates this task's reminder with code 6.
				if (owner.taskBean.isRing == 0) {
					owner.ringCheckBox.setChecked(false);
				} else {
					owner.ringCheckBox.setChecked(true);
				}
				owner.setResult(Activity.RESULT_OK);
				ReminderManager.getInstance(owner.getApplicationContext()).updateNotice(6,
						owner.taskBean.id);
				break;
			case 2013:
				owner.createdByText.setVisibility(View.GONE);
				break;
			case 2014:
				String sname = (String) msg.obj;
				owner.createdByText.setText("由 " + sname + " 创建");
				owner.createdByText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
