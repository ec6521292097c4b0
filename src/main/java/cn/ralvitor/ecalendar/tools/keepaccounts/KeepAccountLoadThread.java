/*
 * Reads bookkeeping rows from the CalendarDatabase cursor on a background thread and builds one
 * EcalendarTableKeepAccountBean per row. Consecutive rows with the same year and month are
 * collected into a KeepAccountMonthBean with running income and pay. The activity's totalIncome
 * and totalExpense fields are added to directly from this thread. The finished list goes to
 * activity.handler as message 1, which moves UI work onto the handler's thread.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.database.Cursor;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableKeepAccountBean;
import cn.ralvitor.ecalendar.bean.KeepAccountMonthBean;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.DoubleMath;

import java.util.ArrayList;

class KeepAccountLoadThread extends Thread {

    final MyKeepAccountActivity activity;

    KeepAccountLoadThread(MyKeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Columns are read by fixed index, so the query's column order must match these positions;
        // indexes the code skips are not read.
        Cursor cursor = CalendarDatabase.getInstance(activity.getApplicationContext()).getTodoTableData();
        ArrayList<KeepAccountMonthBean> monthsTmp = new ArrayList<KeepAccountMonthBean>();
        if (cursor != null && cursor.moveToFirst()) {
            KeepAccountMonthBean bean = new KeepAccountMonthBean();
            do {
                EcalendarTableKeepAccountBean b = new EcalendarTableKeepAccountBean();
                b.id = cursor.getInt(0);
                b.sid = cursor.getString(1);
                b.flag = cursor.getInt(2);
                b.isSyn = cursor.getInt(3);
                b.tx = cursor.getLong(4);
                b.lineType = cursor.getInt(5);
                b.note = cursor.getString(7);
                b.catId = cursor.getInt(8);
                b.isNormal = cursor.getInt(11);
                b.syear = cursor.getInt(12);
                b.smonth = cursor.getInt(13);
                b.sdate = cursor.getInt(14);
                b.shour = cursor.getInt(15);
                b.sminute = cursor.getInt(16);
                b.data = cursor.getString(25);
                b.otherData = cursor.getString(26);
                b.time = cursor.getLong(27);
                b.sub_catId = cursor.getInt(28);
                b.formatVersionCode = cursor.getInt(29);
                // amount and type, which are used below, are never assigned from a cursor column
                // here; they hold whatever stringDataToBean sets from the data string.
                b.stringDataToBean(b.data);

                // 7001: income, 7002: expense; records are grouped by year and month
                if (bean.year != b.syear || bean.month != b.smonth) {
                    bean = new KeepAccountMonthBean();
                    bean.year = b.syear;
                    bean.month = b.smonth;
                    if (b.sub_catId == 7001) {
                        bean.income = DoubleMath.add(bean.income, b.amount);
                    } else if (b.sub_catId == 7002) {
                        bean.pay = bean.pay + DoubleMath.add(bean.pay, b.amount);
                    }
                    monthsTmp.add(bean);
                } else {
                    if (b.sub_catId == 7001) {
                        monthsTmp.get(monthsTmp.size() - 1).income = DoubleMath.add(
                                monthsTmp.get(monthsTmp.size() - 1).income, b.amount);
                    } else if (b.sub_catId == 7002) {
                        monthsTmp.get(monthsTmp.size() - 1).pay = DoubleMath.add(
                                monthsTmp.get(monthsTmp.size() - 1).pay, b.amount);
                    }
                }

                // Overall totals count every income or expense row, whichever branch handled the
                // group above.
                if (b.sub_catId == 7001) {
                    activity.totalIncome = DoubleMath.add(activity.totalIncome, b.amount);
                } else if (b.sub_catId == 7002) {
                    activity.totalExpense = DoubleMath.add(b.amount, activity.totalExpense);
                }
                // The record always joins the last group, which is either the one just created or
                // the current month.
                monthsTmp.get(monthsTmp.size() - 1).keepAccountList.add(b);

            } while (cursor.moveToNext());
        }
        // The cursor is closed before the message is sent, even when it held no rows; in that case
        // an empty list is delivered.
        if (cursor != null)
            cursor.close();
        // obtainMessage takes a Message from the shared pool, and sendMessage queues it for
        // handleMessage on the handler's thread.
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        message.obj = monthsTmp;
        activity.handler.sendMessage(message);
    }
}
