/*
 * Gives a date order for weight chart points, so WeightFragment.buildItems can sort them oldest
 * first.
 */
package cn.ralvitor.ecalendar.tools.health;

import java.util.Comparator;

class WeightDateComparator implements Comparator<WeightItem>
{
    public int compareItems(WeightItem item1, WeightItem item2)
    {
        int ret = 0;
        // A tie on year falls to month, then day: equal years and months with days 9 and 3 give 6.
        ret = item1.year - item2.year;
        if(ret == 0)
        {
            ret = item1.month - item2.month;
            if(ret == 0)
                ret = item1.day - item2.day;
        }
        return ret;
    }

    public int compare(WeightItem item1, WeightItem item2)
    {
        return compareItems(item1, item2);
    }

    WeightDateComparator(WeightFragment owner)
    {
        this.owner = owner;
    }

    final WeightFragment owner;
}
