/*
 * Orders symptom group keys by how many items each key holds in the fragment's groupMap, with the
 * largest first.
 */
package cn.ralvitor.ecalendar.tools.health;

import java.util.Comparator;

class GroupSizeComparator implements Comparator<Integer> {
    final SymptomListFragment owner;

    GroupSizeComparator(SymptomListFragment owner) {
        this.owner = owner;
    }

    // larger groups sort first
    public int compareByCount(Integer key1, Integer key2) {
        // Sizes 3 for key1 and 5 for key2 give 2, so key2 sorts first; both keys must be present
        // in groupMap.
        return owner.groupMap.get(key2).size() - owner.groupMap.get(key1).size();
    }

    @Override
    public int compare(Integer key1, Integer key2) {
        return compareByCount(key1, key2);
    }
}
