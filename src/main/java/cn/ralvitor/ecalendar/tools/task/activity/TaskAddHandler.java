/*
 * Applies TaskAddActivity's UI and bean updates on the handler's thread, chosen by message code.
 * Codes 2 and 3 open and close the loading dialog around TaskAddLoadThread, and 4 and 44 turn the
 * picked advance and cycle indices into bean fields and label text. Code 101 reacts to layout
 * resizes and 102 focuses the title field. Messages are ignored once the wrapped activity is
 * finishing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

class TaskAddHandler extends Handler {
    final TaskAddActivity activity;

    TaskAddHandler(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2:
                this.activity.progressDialog = new ProgressDialog(this.activity.activity);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.setMessage(this.activity.activity.getResources().getString(R.string.progress_loading_task));
                this.activity.progressDialog.show();
                break;

            case 3:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.cancel();
                }
                // Code 3 closes the dialog if one exists and then redraws the views from the bean.
                this.activity.refreshViews();
                break;

            case 4:
                this.activity.bean.advance = this.activity.bean.getAdvanceTime(this.activity.advanceIndex);
                // Index 0 means no reminder, so isRing becomes 0; any other index sets isRing to 2
                // with that index's advance time.
                if (this.activity.advanceIndex == 0) {
                    this.activity.bean.isRing = 0;
                    this.activity.bean.advance = this.activity.bean.getAdvanceTime(0);
                } else {
                    this.activity.bean.isRing = 2;
                    this.activity.bean.advance = this.activity.bean.getAdvanceTime(this.activity.advanceIndex);
                }
                this.activity.alarmText.setText(AppUtils.getAdvanceText(this.activity.bean.isRing != 0,
                        this.activity.bean.advance));
                // advanceIndex is recomputed from the stored advance, so it matches what
                // getAdvanceIndex derives from the bean.
                this.activity.advanceIndex = this.activity.getAdvanceIndex(this.activity.bean.advance);
                break;

            case 44:
                // Index 2 stores cycle 2, and also cycleWeek 1 when isNormal is 1.
                if (this.activity.cycleIndex == 2) {
                    if (this.activity.bean.isNormal == 1) {
                        this.activity.bean.cycle = 2;
                        this.activity.bean.cycleWeek = 1;
                    } else {
                        this.activity.bean.cycle = 2;
                    }
                } else if (this.activity.cycleIndex == 3) {
                    this.activity.bean.cycle = 3;
                    Calendar calendar = Calendar.getInstance();
                    // smonth - 1 converts the bean's month to Calendar's zero-based month
                    // numbering before the weekday is read.
                    calendar.set(this.activity.bean.syear, this.activity.bean.smonth - 1, this.activity.bean.sdate);
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    // seven-day mask with only the start date's weekday set
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < 7; i++) {
                        // DAY_OF_WEEK counts Sunday as 1, so i == (day + 5) % 7 puts Monday at the first
                        // character and Sunday at the last: Wednesday (4) gives "0010000", Sunday "0000001".
                        if (i == (dayOfWeek + 5) % 7) {
                            buffer.append("1");
                        } else {
                            buffer.append("0");
                        }
                    }
                    this.activity.bean.cycleWeek = AppUtils.parseCycleWeek(buffer.toString());
                    AppUtils.log("e", "TaskAddActivity", "mBean.cycleWeek1->" + this.activity.bean.cycleWeek);
                } else if (this.activity.cycleIndex == 4) {
                    // Index 4 is also stored as cycle 3, but with every weekday set in the mask.
                    this.activity.bean.cycle = 3;
                    this.activity.bean.cycleWeek = AppUtils.parseCycleWeek("1111111");
                } else {
                    // Any other index is stored directly as the cycle value, with no weekday mask.
                    this.activity.bean.cycle = this.activity.cycleIndex;
                    this.activity.bean.cycleWeek = 0;
                }
                this.activity.repeatText.setText(AppUtils.getCycleText(this.activity.bean.isNormal == 0,
                        this.activity.bean.cycle, this.activity.bean.cycleWeek));
                AppUtils.log("e", "TaskAddActivity", "mBean.cycleWeek2->" + this.activity.bean.cycleWeek);
                break;

            case 101:
                // arg1 comes from TaskAddResizeListener: 1 means the height did not shrink and
                // only a log line is written, while 2 means it shrank and both panels are closed.
                if (msg.arg1 == 1) {
                    AppUtils.log("d", "TaskAddActivity", "\u952e\u76d8\u9690\u85cf");
                    break;
                }
                AppUtils.log("d", "TaskAddActivity", "\u952e\u76d8\u663e\u793a");
                this.activity.togglePanel(0, false);
                this.activity.togglePanel(2, false);
                break;

            case 102:
                // The title field is given focus only when rootLayout is set.
                if (this.activity.rootLayout != null) {
                    this.activity.titleEdit.requestFocus();
                }
                break;

            default:
                break;
        }
        // The base handler runs after every code, known or not, but not when the early finishing
        // check has returned.
        super.handleMessage(msg);
    }
}
