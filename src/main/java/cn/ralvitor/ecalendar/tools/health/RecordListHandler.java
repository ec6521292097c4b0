/*
 * Applies LoadRecordsThread's result to HealthRecordFragment on the handler's thread. It copies
 * the list into records and shows currentBean's date with its weekday in dateText. It creates and
 * sets the adapter on the first load and only notifies it on later loads. Messages other than what
 * == 1 are ignored.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class RecordListHandler extends Handler {
    final HealthRecordFragment fragment;
    RecordListHandler(HealthRecordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                final ArrayList<EcalendarHealthBean> records = (ArrayList<EcalendarHealthBean>)msg.obj;
                // Clearing and calling addAll keeps the same list object that RecordAdapter reads,
                // so the adapter never holds a stale list.
                this.fragment.records.clear();
                this.fragment.records.addAll(records);

                // Unlike updateDateText, the date is written without padding, so month 3 and day 5
                // appear as "3" and "5".
                if (this.fragment.currentBean != null) {
                    this.fragment.dateLayout.setVisibility(View.VISIBLE);
                    this.fragment.dateText.setText(this.fragment.currentBean.syear + "-" + this.fragment.currentBean.smonth + "-" + this.fragment.currentBean.sdate + " " + AppUtils
                            .getWeekString(this.fragment.currentBean.syear, this.fragment.currentBean.smonth,
                                    this.fragment.currentBean.sdate));
                } else
                    this.fragment.dateLayout.setVisibility(View.GONE);

                // The adapter is created lazily here because records are only ready once the first
                // load has finished.
                if (this.fragment.adapter == null) {
                    this.fragment.adapter = new RecordAdapter(this.fragment);
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                } else
                    this.fragment.adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }
}
