/*
 * Runs off the main thread: it loads the periods through PeriodCycleManager, rebuilds the chart
 * points, measures the spread of the latest cycle lengths and sends message 1.
 */
package cn.ralvitor.ecalendar.tools.health;

import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;

import java.util.ArrayList;

class WomenLoadThread extends Thread
{

    @Override
    public void run()
    {
        PeriodCycleManager periodMgr = PeriodCycleManager.getInstance(owner.getActivity());
        ArrayList<PeriodBean> loadedItems = periodMgr.loadPeriods();
        // A copy, as loadPeriods hands out the manager's own cached list.
        owner.periods = new ArrayList<PeriodBean>(loadedItems);
        owner.buildItems();

        // One read of the list: a load running beside this one may swap in another.
        ArrayList<WomenViewParams> items = owner.periodItems;
        int sz = items.size();
        int n = sz > 10 ? 10 : sz;
        float avg = 0;
        for(int i = 0; i < 10; i++)
        {
            int index = sz - i - 1;
            if(index >= 0)
            {
                avg += items.get(index).cycleDays;
            }
        }
        // Mean of the last ten or fewer cycleDays, truncated to two decimals: 28, 30 and 29 sum to
        // 87, and 8700/3=2900, so the mean is 29.0.
        avg = avg * 100 / (sz > 10 ? 10 : sz);
        avg = (int) avg;
        avg = avg / 100;
        float variance = 0;
        for(int j = 0; j < 10; j++)
        {
            int index = sz - j - 1;
            if(index >= 0)
            {
                float value = items.get(index).cycleDays;
                variance += (value - avg) * (value - avg);
            }
        }
        // Divides by n, not n-1: with that mean, 28, 30 and 29 give (1+1+0)/3, about 0.67.
        owner.variance = variance / n;
        owner.handler.sendEmptyMessage(1);
    }

    WomenLoadThread(WomenFragment _owner)
    {
        owner = _owner;
    }

    final WomenFragment owner;
}
