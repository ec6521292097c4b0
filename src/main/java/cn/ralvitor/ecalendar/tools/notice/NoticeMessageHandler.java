/*
 * Runs UI updates for the notice list on the handler's thread. Message 1 shows a progress dialog.
 * Message 2 splits a list of beans into still-ahead and already-passed notices and installs them
 * in the adapter. Message 4 only creates or refreshes the adapter. Messages 2 and 4 that arrive
 * before owner.initialized is set are posted again, and every message is dropped once the activity
 * is finishing.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

import java.util.ArrayList;
import java.util.Date;

class NoticeMessageHandler extends Handler {
    final NoticeListView owner;

    NoticeMessageHandler(final NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.activity.isFinishing()) {
            return;
        }
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                owner.progressDialog = new ProgressDialog(owner.activity);
                owner.progressDialog.setCanceledOnTouchOutside(false);
                owner.progressDialog.setMessage(owner.getResources().getString(R.string.notice01));
                owner.progressDialog.show();
                break;
            case 2:
                // Re-sent at once with the same payload, so the message keeps cycling through the
                // queue until initialization completes.
                if (!owner.initialized) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(2, msg.obj));
                } else {
                    final ArrayList<EcalendarNoticeLightBean> beans = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
                    owner.todayBeans.clear();
                    owner.todayBeans = beans;
                    owner.laterBeans.clear();
                    owner.tomorrowBeans.clear();

                    final Date date = new Date();
                    final int curHour = date.getHours();
                    final int curMinute = date.getMinutes();
                    // Positive jiangeDays goes to laterBeans, and negative goes to tomorrowBeans.
                    // At zero, a time still ahead today goes to laterBeans, else tomorrowBeans: at
                    // 14:30, a 14:30 notice counts as passed and a 14:31 one as ahead.
                    for (int i = 0; i < owner.todayBeans.size(); i++) {
                        if (owner.todayBeans.get(i).jiangeDays > 0) {
                            owner.laterBeans.add(owner.todayBeans.get(i));
                        } else if (owner.todayBeans.get(i).jiangeDays == 0) {
                            if (owner.todayBeans.get(i).nextHour > curHour
                                    || (owner.todayBeans.get(i).nextHour == curHour && owner.todayBeans.get(i).nextMinute > curMinute)) {
                                owner.laterBeans.add(owner.todayBeans.get(i));
                            } else {
                                owner.tomorrowBeans.add(owner.todayBeans.get(i));
                            }
                        } else {
                            owner.tomorrowBeans.add(owner.todayBeans.get(i));
                        }
                    }

                    if (owner.adapter == null) {
                        owner.adapter = new NoticeListAdapter(owner);
                        // laterBeans becomes the adapter's upcoming list and tomorrowBeans its
                        // past list.
                        owner.adapter.setItems(owner.laterBeans, owner.tomorrowBeans);
                        owner.listView.setAdapter(owner.adapter);
                    } else {
                        owner.adapter.setItems(owner.laterBeans, owner.tomorrowBeans);
                        owner.adapter.notifyDataSetChanged();
                    }
                    owner.loaded = false;
                }
                break;
            case 4:
                if (!owner.initialized) {
                    owner.handler.sendEmptyMessage(4);
                } else {
                    if (owner.adapter == null) {
                        // A new adapter here keeps its own empty lists, since setItems is not
                        // called.
                        owner.adapter = new NoticeListAdapter(owner);
                        owner.listView.setAdapter(owner.adapter);
                    } else {
                        owner.adapter.notifyDataSetChanged();
                    }
                    owner.loaded = false;
                }
                break;
            default:
                break;
        }
    }
}
