/*
 * Shows a chart of period records. onCreate inflates the layout once, finds the chart, scroll view
 * and info text, and starts a WomenLoadThread. That thread copies the periods from
 * PeriodCycleManager and calls buildItems to make date-sorted points in periodItems. It then
 * stores the variance of recent cycle lengths and sends message 1 to a RecordUpdateHandler.
 * refresh starts another load.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public class WomenFragment extends Fragment
{
    public static WomenFragment newInstance()
    {
        WomenFragment f = new WomenFragment();
        return f;
    }

    private void loadData()
    {
        WomenLoadThread thread = new WomenLoadThread(this);
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.frag_women, null);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_view);
        womenView = (WomenView) rootView.findViewById(R.id.women_view);
        infoText = (BaseTextView) rootView.findViewById(R.id.tv_info);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The one root view is returned each time. It is first removed from any old parent,
        // because Android throws if a view that has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    final void buildItems()
    {
        // An empty period list empties the chart.
        if(periods == null || periods.size() == 0)
        {
            periodItems = new ArrayList<WomenViewParams>();
            return;
        }
        // Built in a new list and swapped in whole: the chart keeps drawing the list it was handed.
        ArrayList<WomenViewParams> items = new ArrayList<WomenViewParams>();
        for(Iterator<PeriodBean> it = periods.iterator(); it.hasNext();)
        {
            PeriodBean record = it.next();
            // requireNonNull makes a layout without women_view fail here with a
            // NullPointerException, not later.
            WomenViewParams item = new WomenViewParams(Objects.requireNonNull(womenView));
            // year, month and day are the period's start, which PeriodDateComparator sorts on.
            // cycleDays holds cycleDate, which the loader averages.
            item.year = record.periodStartYear;
            item.month = record.periodStartMonth;
            item.day = record.periodStartDate;
            item.continueDays = record.continueDate;
            item.cycleDays = record.cycleDate;
            item.label = AppUtils.formatTwoDigits(item.month) + "." + AppUtils.formatTwoDigits(item.day);
            items.add(item);
        }

        PeriodDateComparator comparator = new PeriodDateComparator(this);
        // Sorting by start date puts the earliest period first, so WomenLoadThread's last ten
        // entries are the latest ones.
        Collections.sort(items, comparator);
        periodItems = items;
    }

    public void refresh()
    {
        loadData();
    }

    ArrayList<PeriodBean> periods = new ArrayList<PeriodBean>();
    ArrayList<WomenViewParams> periodItems = new ArrayList<WomenViewParams>();
    /**
     * Population variance of the last ten or fewer cycle lengths, set by WomenLoadThread around
     * its two-decimal average.
     */
    float variance;
    private CalendarDataLoader loadingDialog;
    WomenView womenView;
    HorizontalScrollView scrollView;
    BaseTextView infoText;
    private View rootView;
    /**
     * A Handler made with no Looper serves the looper of the thread that builds this fragment;
     * WomenLoadThread sends message 1 to it.
     */
    Handler handler = new RecordUpdateHandler(this);

    {
        loadingDialog = null;
    }

}
