/*
 * Gives a date order for body-temperature chart points, used by BodytempFragment.buildItems to
 * sort them oldest first.
 */
package cn.ralvitor.ecalendar.tools.health;

import java.util.Comparator;

/**
 * Orders by date: year, then month, then day. Arguments that are not
 * BodytempViewParams throw ClassCastException.
 */
class BodytempDateComparator implements Comparator<BodytempViewParams>
{
    public int compareItems(BodytempViewParams item1, BodytempViewParams item2)
    {
        int ret = 0;
        // Each field difference is small, so the subtraction can't overflow: with equal years and
        // months, days 5 and 12 give -7, and the first point sorts earlier.
        ret = item1.year - item2.year;
        if(ret == 0)
        {
            ret = item1.month - item2.month;
            if(ret == 0)
                ret = item1.day - item2.day;
        }
        return ret;
    }

    public int compare(BodytempViewParams item1, BodytempViewParams item2)
    {
        return compareItems(item1, item2);
    }

    BodytempDateComparator(BodytempFragment owner)
    {
        this.owner = owner;
    }

    final BodytempFragment owner;
}
