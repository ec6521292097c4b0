package cn.ralvitor.ecalendar.tools.health;

import java.util.ArrayList;
import java.util.Comparator;

class GroupSizeComparator implements Comparator {
    final SymptomListFragment owner;

    GroupSizeComparator(SymptomListFragment symptomlistfragment) {
        owner = symptomlistfragment;
    }

    // larger groups sort first
    public int compareByCount(Integer integer, Integer integer1) {
        // Every key must be present in groupMap, or the size lookup fails. Sizes are never
        // negative, so the difference cannot overflow. Sizes 5 and 2 give -3, putting the size-5
        // group first. Collections.sort is stable, so equal sizes keep first-seen order.
        return ((ArrayList) owner.groupMap.get(integer1)).size() - ((ArrayList) owner.groupMap.get(integer)).size();
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByCount((Integer) obj, (Integer) obj1);
    }
}
