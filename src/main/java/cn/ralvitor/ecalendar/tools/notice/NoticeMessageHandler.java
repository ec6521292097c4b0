package cn.ralvitor.ecalendar.tools.notice;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

import java.util.ArrayList;
import java.util.Date;

class NoticeMessageHandler extends Handler {
    final NoticeListView activity;

    NoticeMessageHandler(final NoticeListView activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after the activity starts finishing are dropped, so no dialog or
        // adapter work runs on a closing screen.
        if (activity.activity.isFinishing()) {
            return;
        }
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                activity.progressDialog = new ProgressDialog(activity.activity);
                // Outside touches cannot dismiss the dialog.
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.notice01));
                activity.progressDialog.show();
                break;
            case 2:
                if (!activity.initialized) {
                    // Re-queues itself until the view reports initialized.
                    activity.handler.sendMessage(activity.handler.obtainMessage(2, msg.obj));
                } else {
                    final ArrayList<EcalendarNoticeLightBean> beans = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
                    activity.todayBeans.clear();
                    activity.todayBeans = beans;
                    activity.laterBeans.clear();
                    activity.tomorrowBeans.clear();

                    // Splits beans by the device's current local hour and minute. jiangeDays > 0
                    // goes to laterBeans. jiangeDays 0 goes to laterBeans only if strictly later
                    // than now: at 14:30, 14:31 is later and 14:30 is not. Everything else goes to
                    // tomorrowBeans.
                    final Date date = new Date();
                    final int curHour = date.getHours();
                    final int curMinute = date.getMinutes();
                    for (int i = 0; i < activity.todayBeans.size(); i++) {
                        if (activity.todayBeans.get(i).jiangeDays > 0) {
                            activity.laterBeans.add(activity.todayBeans.get(i));
                        } else if (activity.todayBeans.get(i).jiangeDays == 0) {
                            if (activity.todayBeans.get(i).nextHour > curHour
                                    || (activity.todayBeans.get(i).nextHour == curHour && activity.todayBeans.get(i).nextMinute > curMinute)) {
                                activity.laterBeans.add(activity.todayBeans.get(i));
                            } else {
                                activity.tomorrowBeans.add(activity.todayBeans.get(i));
                            }
                        } else {
                            activity.tomorrowBeans.add(activity.todayBeans.get(i));
                        }
                    }

                    if (activity.adapter == null) {
                        activity.adapter = new NoticeListAdapter(activity);
                        // laterBeans becomes the upcoming section and tomorrowBeans the past
                        // section. The adapter keeps these same list objects, so later clears here
                        // empty its rows too.
                        activity.adapter.setItems(activity.laterBeans, activity.tomorrowBeans);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setItems(activity.laterBeans, activity.tomorrowBeans);
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.loaded = false;
                }
                break;
            case 4:
                if (!activity.initialized) {
                    activity.handler.sendEmptyMessage(4);
                } else {
                    if (activity.adapter == null) {
                        // An adapter created here starts with empty lists until setItems is
                        // called.
                        activity.adapter = new NoticeListAdapter(activity);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.loaded = false;
                }
                break;
            default:
                break;
        }
    }
}
