package cn.ralvitor.ecalendar.tools.health;

import java.util.Comparator;

/**
 * Orders by date: startX (year), then startY (month), then endX (day). Arguments that are not
 * BodytempViewParams throw ClassCastException.
 */
class BodytempDateComparator implements Comparator<BodytempViewParams>
{
    public int compareItems(BodytempViewParams item1, BodytempViewParams item2)
    {
        int ret = 0;
        ret = item1.startX - item2.startX;
        if(ret == 0)
        {
            ret = item1.startY - item2.startY;
            if(ret == 0)
                ret = item1.endX - item2.endX;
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
