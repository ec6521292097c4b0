/*
 * Loads HealthRecordFragment's data in the background. It reads every row returned by
 * getTableDataByType6Sub(6001) into beans, works out the date to show in currentBean, and marks
 * which records match a period. It then sends the list to the fragment's handler as message 1. The
 * period list is rebuilt after a cache clear only when dataChanged is set, and the flag is reset
 * afterwards. The fragment's records list is not changed here; RecordListHandler swaps the new
 * list in on the handler's thread.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.database.Cursor;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;
import java.util.Calendar;

final class LoadRecordsThread extends Thread {
    final HealthRecordFragment fragment;
    LoadRecordsThread(HealthRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        CalendarDatabase db = CalendarDatabase.getInstance(fragment.getActivity());
        Cursor c = db.getTableDataByType6Sub(6001);
        final ArrayList<EcalendarHealthBean> recordList = new ArrayList<EcalendarHealthBean>();

        // Columns are read by fixed position, so the query's column order must match these
        // indexes; columns 6, 7, 9, 10 and 17 to 24 are not read.
        if (c != null && c.moveToFirst()) {
            do {
                EcalendarHealthBean element = new EcalendarHealthBean();

                element.id = c.getInt(0);
                element .sid = c.getString(1);
                element.flag = c.getInt(2);
                element.isSyn = c.getInt(3);
                element.tx = c.getLong(4);
                element.lineType = c.getInt(5);
                element.catId = c.getInt(8);

                element.isNormal = c.getInt(11);
                // 日期、时间
                element.syear = c.getInt(12);
                element.smonth = c.getInt(13);
                element.sdate = c.getInt(14);
                element.shour = c.getInt(15);
                element.sminute = c.getInt(16);

                element.data = c.getString(25);
                element.otherData = c.getString(26);
                element.time = c.getLong(27);
                element.sub_catId = c.getInt(28);
                element.initData(fragment.getActivity());
                recordList.add(element);

            } while(c.moveToNext());
        }

        AppUtils.log("recordList.size=" + fragment.records.size());

        // The period cache is cleared before loadPeriods only when dataChanged is set, so the
        // refresh follows edits and deletes made through this screen.
        if (fragment.dataChanged)
            PeriodCycleManager.getInstance(fragment.getActivity()).clear();
        final ArrayList<PeriodBean> periodList = PeriodCycleManager.getInstance(fragment.getActivity()).loadPeriods();

        // The shown date is the first period's start date; with no periods, the saved last-period
        // date in "y-m-d" form is parsed instead.
        if (periodList!=null && periodList.size()>0){
            final StringBuffer sb = new StringBuffer();
            final PeriodBean bean = periodList.get(0);
            fragment.currentBean.syear = bean.periodStartYear;
            fragment.currentBean.smonth = bean.periodStartMonth;
            fragment.currentBean.sdate = bean.periodStartDate;
        } else {
            final String dateInfo = AppSettings.getInstance(fragment.getActivity()).getLastPeriodDate();
            // A null or empty saved date leaves the fresh currentBean's date fields as they are.
            final String[] tmpArr = (dateInfo==null || dateInfo.equals("") ? null : dateInfo.split("-"));
            try {
                if (tmpArr != null && tmpArr.length > 0) {
                    fragment.currentBean.syear = Integer.valueOf(tmpArr[0]);
                    fragment.currentBean.smonth = Integer.valueOf(tmpArr[1]);
                    fragment.currentBean.sdate = Integer.valueOf(tmpArr[2]);
                }
            } catch (Exception e) {
                // A non-numeric part, or a saved value with fewer than three parts (which throws
                // ArrayIndexOutOfBoundsException), falls back to today's date, with the month made
                // 1-based.
                final Calendar c1 = Calendar.getInstance();

                fragment.currentBean.syear = c1.get(Calendar.YEAR);
                fragment.currentBean.smonth = c1.get(Calendar.MONTH)+1;
                fragment.currentBean.sdate = c1.get(Calendar.DATE);
            }
        }

        // The flag is reset only after the cache clear above, so the clear happens on this load
        // and not again on later ones.
        if (fragment.dataChanged) {
            fragment.dataChanged = false;
        }
        // Validity is marked before the hand-off, so the adapter already sees isValid when it
        // binds the rows.
        fragment.markValidRecords(recordList, periodList);

        // The cursor is closed only after all of its rows have been copied into beans.
        if (c!=null){
            c.close();
        }

        // RecordListHandler acts only on what == 1; obj carries the newly built list.
        final Message msg = new Message();
        msg.what = 1;
        msg.obj = recordList;
        fragment.handler.sendMessage(msg);
    }
}
