/*
 * Applies UI updates for the task-add fragment on the handler's thread, chosen by msg.what. It can
 * show or dismiss a saving dialog, turn the chosen reminder or repeat index into fields of
 * fragment.mBean and refresh their labels, react to the keyboard showing or hiding, and focus the
 * title. It reads and writes the fragment's fields directly, so the fragment must set advanceIndex
 * or cycleIndex before it sends 4 or 44. Messages that arrive while the activity is finishing are
 * dropped.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

class TaskAddFragmentHandler extends Handler {
	final TaskAddFragment fragment;
	
	TaskAddFragmentHandler(TaskAddFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the activity is finishing, no dialog is shown and no view is touched, and
		// super.handleMessage is skipped too.
		if (!fragment.activity.isFinishing()) {
			switch (msg.what) {
				case 2:
					fragment.progressDialog = new ProgressDialog(
							fragment.activity);
					fragment.progressDialog.setCanceledOnTouchOutside(false);
					fragment.progressDialog.setMessage(fragment.activity
							.getResources().getString(R.string.saving));
					fragment.progressDialog.show();
					break;
				case 3:
					// A 3 can arrive without an earlier 2, which leaves no dialog to cancel.
					if (fragment.progressDialog != null) {
						fragment.progressDialog.cancel();
					}
					fragment.refreshViews();
					break;
				case 4:
					fragment.mBean.advance = fragment.mBean.getAdvanceTime(fragment.advanceIndex);
					// Index 0 means no reminder (isRing 0), and any other index turns ringing on
					// with isRing 2.
					if (fragment.advanceIndex == 0) {
						fragment.mBean.isRing = 0;
						fragment.mBean.advance = fragment.mBean.getAdvanceTime(0);
					} else {
						fragment.mBean.isRing = 2;
						fragment.mBean.advance = fragment.mBean.getAdvanceTime(fragment.advanceIndex);
					}
					
					fragment.alarmText.setText(AppUtils.getAdvanceText(fragment.mBean.isRing == 0 ? false : true, fragment.mBean.advance));
					
					// advanceIndex is derived again from the stored advance, so the index matches
					// the value actually kept.
					fragment.advanceIndex = fragment.advanceToIndex(fragment.mBean.advance);
					break;
				case 44:
					// Index 2 always gives cycle 2, but cycleWeek is set to 1 only when isNormal
					// is 1; otherwise the previous cycleWeek stays.
					if (fragment.cycleIndex == 2) {
						if (fragment.mBean.isNormal == 1) {
							fragment.mBean.cycle = 2;
							fragment.mBean.cycleWeek = 1;
						} else {
							fragment.mBean.cycle = 2;
						}
						
					} else if (fragment.cycleIndex == 3) {
						fragment.mBean.cycle = 3;
						Calendar c = Calendar.getInstance();
						// Calendar months are zero-based. Only the weekday is read afterwards, so
						// the time of day left over from now has no effect.
						c.set(fragment.mBean.syear, fragment.mBean.smonth - 1, fragment.mBean.sdate);
						int w = c.get(Calendar.DAY_OF_WEEK);
						
						// only the start date's weekday is marked
						StringBuffer wSb = new StringBuffer();
						for (int i = 0; i < 7; i++) {
							// Position i stands for DAY_OF_WEEK (i+1)%7+1: position 0 is Monday (2), position 6
							// Sunday (1); a Wednesday start (4) gives "0010000", a Sunday start "0000001".
							int w1 = (i + 1) % 7 + 1;
							
							if (w1 == w ) {
								wSb.append("1");
							}else {
								wSb.append("0");
							}
							
						}
						fragment.mBean.cycleWeek = AppUtils.parseCycleWeek(wSb.toString());
						
						AppUtils.log("e", "TaskAddActivity", "mBean.cycleWeek1->" + fragment.mBean.cycleWeek);
					
					} else if (fragment.cycleIndex == 4) { //每天重复
						fragment.mBean.cycle = 3;
						fragment.mBean.cycleWeek = AppUtils.parseCycleWeek("1111111");
					} else {
						// Any other index is stored as the cycle itself, with an empty weekday
						// mask of 0.
						fragment.mBean.cycle = fragment.cycleIndex;
						fragment.mBean.cycleWeek = 0;
					}
					// The first argument is true only when isNormal is 0.
					fragment.repeatText.setText(AppUtils.getCycleText(fragment.mBean.isNormal != 0 ? false : true, fragment.mBean.cycle, fragment.mBean.cycleWeek));
					AppUtils.log("e", "TaskAddActivity", "mBean.cycleWeek2->" + fragment.mBean.cycleWeek);
					break;
				case 101:
					// arg1 of 1 reports the keyboard as hidden. Any other value means it is shown,
					// and then panels 0 and 2 are closed.
					if(msg.arg1 == 1){
						AppUtils.log("d","TaskAddActivity","键盘隐藏");
					}else {
						AppUtils.log("d","TaskAddActivity","键盘显示");
						fragment.showPanel(0,false);
						fragment.showPanel(2, false);
					}
					break;
				case 102: // 获取焦点
					if (fragment.contentLayout != null) {
						fragment.titleEdit.requestFocus();
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
}
