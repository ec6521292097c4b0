package cn.ralvitor.ecalendar.tools.health;

import java.util.Comparator;

/**
 * Orders WomenViewParams by lineLeft (year), then lineTop (month), then lineRight (day). Other
 * types throw ClassCastException.
 */
class PeriodDateComparator implements Comparator<WomenViewParams>
{

    public int compareItems(WomenViewParams item1, WomenViewParams item2)
    {
        int ret = 0;
        ret = item1.lineLeft - item2.lineLeft;
        if(ret == 0)
        {
            ret = item1.lineTop - item2.lineTop;
            if(ret == 0)
                ret = item1.lineRight - item2.lineRight;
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
