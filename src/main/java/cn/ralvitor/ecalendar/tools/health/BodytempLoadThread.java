package cn.ralvitor.ecalendar.tools.health;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads temperature records (query 6004), replaces the owner's lists with new ones, computes the
 * average and axis range, then the cycle status, and finally sends message 1.
 */
class BodytempLoadThread extends Thread
{

    @Override
    public void run()
    {
        Cursor c = CalendarDatabase.getInstance(owner.getActivity()).getTableDataByType6Sub(6004);
        ArrayList<EcalendarHealthBean> loadedItems = new ArrayList<EcalendarHealthBean>();
        // With no rows, records and chart items are replaced by empty lists and the average reset,
        // while the axis bounds keep their previous values. The status is still computed and
        // message 1 is still sent.
        if(c != null && c.moveToFirst())
        {
            do
            {
                EcalendarHealthBean item = new EcalendarHealthBean();
                item.id = c.getInt(0);
                item.sid = c.getString(1);
                item.flag = c.getInt(2);
                item.isSyn = c.getInt(3);
                item.tx = c.getLong(4);
                item.lineType = c.getInt(5);
                item.note = c.getString(7);
                item.catId = c.getInt(8);
                item.isNormal = c.getInt(11);
                item.syear = c.getInt(12);
                item.smonth = c.getInt(13);
                item.sdate = c.getInt(14);
                item.shour = c.getInt(15);
                item.sminute = c.getInt(16);
                item.data = c.getString(25);
                item.otherData = c.getString(26);
                item.time = c.getLong(27);
                item.sub_catId = c.getInt(28);
                item.initData(owner.getActivity());
                loadedItems.add(item);
            }while(c.moveToNext());

            owner.records = loadedItems;
            owner.buildItems();

            float avg = 0;
            // Min and max span all entries, while the average uses only the last n entries of the
            // date-sorted list.
            float n = 10;
            float min = 100;
            float max = 0;
            // One read of the list: a load running beside this one may swap in another.
            ArrayList<BodytempViewParams> items = owner.tempItems;
            int sz = items.size();
            for(int i = 0; i < sz; i++)
            {
                float temp = items.get(i).temp;
                if(temp < min)
                    min = temp;
                // only the latest ten records count towards the average
                if(i >= sz - n)
                    avg += temp;
                if(temp > max)
                    max = temp;
            }
            // Truncates to two decimals, e.g. a mean of 36.578 becomes 3657.8, then 3657, then
            // 36.57. The divisor is min(sz, 10).
            avg=avg*100/(sz > n ? n:sz);
            avg=(int)avg;
            avg=avg/100;
            owner.avgTemp = avg;
            // Bounds snap to even numbers, then step out by 1. Min 36.5 gives 18*2-1 = 35, and max
            // 36.8 gives 18*2+1 = 37.
            owner.minTemp = (int)(min/2)*2-1;
            owner.maxTemp = (int)((max+1)/2)*2+1;

        }
        else
        {
            owner.records = loadedItems;
            owner.tempItems = new ArrayList<BodytempViewParams>();
            owner.avgTemp = 0;
        }
        if(c != null){
            c.close();
        }

        PeriodCycleManager mgr = PeriodCycleManager.getInstance(owner.getActivity());
        mgr.loadPeriods();
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based. Adding 1 gives 1–12.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        // Only the first element of the returned status array is used.
        owner.status = PeriodCycleManager.getInstance(owner.getActivity()).getCycleStatus(y, m, d)[0];
        owner.handler.sendEmptyMessage(1);
    }

    BodytempLoadThread(BodytempFragment _owner)
    {
        owner = _owner;
    }

    final BodytempFragment owner;
}
