/*
 * Gives a date order for period chart points; WomenFragment.buildItems sorts by it so the earliest
 * period start comes first.
 */
package cn.ralvitor.ecalendar.tools.health;

import java.util.Comparator;

/**
 * Orders WomenViewParams by year, then month, then day. Other
 * types throw ClassCastException.
 */
class PeriodDateComparator implements Comparator<WomenViewParams>
{

    public int compareItems(WomenViewParams item1, WomenViewParams item2)
    {
        int ret = 0;
        // Differences of small date fields can't overflow: equal years with months 4 and 2 give 2,
        // so the first item sorts after the second.
        ret = item1.year - item2.year;
        if(ret == 0)
        {
            ret = item1.month - item2.month;
            if(ret == 0)
                ret = item1.day - item2.day;
        }
        return ret;
    }

    public int compare(WomenViewParams item1, WomenViewParams item2)
    {
        return compareItems(item1, item2);
    }

    PeriodDateComparator(WomenFragment owner)
    {
        this.owner = owner;
    }

    final WomenFragment owner;
}
