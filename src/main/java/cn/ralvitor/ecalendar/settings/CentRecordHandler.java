/*
 * Applies the fetch thread's results to MyCentRecordActivity's views and record list on the UI
 * thread. Code 2 starts a load, 6 shows the footer for a next page, 3 shows the error content, and
 * 1 merges a parsed page. The hasMore flag tells whether the page extends the list or replaces it.
 * It is cleared after every successful merge, so the next scroll must set it again.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * Handler that updates the record list UI
 *
 */
class CentRecordHandler extends Handler {
    final MyCentRecordActivity activity;

    CentRecordHandler(MyCentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                if (!activity.hasMore) {
                    activity.headerLayout
                            .setVisibility(View.VISIBLE);
                    activity.recordList.setVisibility(View.GONE);
                }
                activity.loadingLayout.setVisibility(View.GONE);
                break;
            case 6:
                activity.footerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.headerLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.headerLayout.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.GONE);
                CreditRecordResult result = (CreditRecordResult) msg.obj;
                // Only status 1000 merges rows; any other status shows the empty view on a first
                // load and hides it on a paging load.
                if (result.status == 1000) {
                    if (activity.hasMore) {
                        if (activity.records == null) {
                            break;
                        }
                        // An empty next page ends paging: refreshing blocks further fetches and
                        // the footer is removed from the list.
                        if (result.records == null
                                || result.records.size() == 0) {
                            // 禁止滑动加载更多
                            activity.refreshing = true;
                            // 去掉footerview
                            activity.recordList
                                    .removeFooterView(activity.footerView);
                        } else {
                            // 允许滑动加载更多
                            activity.refreshing = false;
                        }
                    } else {
                        // An empty first page keeps the list hidden and shows the loading layout
                        // instead.
                        if (result.records == null
                                || result.records.size() == 0) {
                            activity.loadingLayout
                                    .setVisibility(View.VISIBLE);
                            activity.recordList.setVisibility(View.GONE);
                            break;
                        }
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.recordList.setVisibility(View.VISIBLE);
                        if (activity.records == null) {
                            activity.records = new ArrayList<CreditRecord>();
                        }
                        // A first load replaces whatever rows were there.
                        activity.records.clear();
                    }

                    for (int i = 0; result.records != null && i < result.records.size(); i++) {
                        String curDate = result.records.get(i).date;
                        result.records.get(i).logDetails();

                        // A date header row (itemType -1 from the CreditRecord constructor) is
                        // inserted wherever the date changes; dates D1, D1, D2 produce header D1,
                        // row, row, header D2, row.
                        if (i == 0
                                || !result.records.get(i - 1).date
                                .equals(curDate)) {
                            // On a paging load the first incoming row gets no header if the list
                            // already ends with its date, so one date is not headed twice.
                            if (i == 0
                                    && activity.hasMore
                                    && activity.records
                                    .get(activity.records.size() - 1).date
                                    .equals(curDate)) {
                                // 第一条已经在列表中
                            } else {
                                CreditRecord headerRecord = new CreditRecord(
                                        activity
                                );
                                headerRecord.date = result.records.get(i).date;
                                headerRecord.logDetails();
                                activity.records.add(headerRecord);
                            }
                        }
                        activity.records.add(result.records.get(i));
                    }

                    activity.hasMore = false;
                    // The count includes header rows; 3 records on 2 dates make 5 entries, which
                    // is under 10 and so stops paging.
                    if (activity.records.size() < 10) {
                        activity.refreshing = true;
                    }

                    activity.recordAdapter.notifyDataSetChanged();
                } else {
                    if (!activity.hasMore) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                    }
                }
                break;
            case 0:
                break;
        }
    }
}
