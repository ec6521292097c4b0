/*
 * Runs on the fragment's UI handler to publish the groups built by SymptomLoadThread. It replaces
 * groupMap and groupKeys with the new data, sorts the keys largest group first and sends message 0
 * to refresh the list.
 */
package cn.ralvitor.ecalendar.tools.health;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class SymptomGroupUpdater implements Runnable {
    final HashMap<Integer, ArrayList<ItemInfo>> groups;
    final ArrayList<Integer> keys;
    final SymptomLoadThread loader;

    SymptomGroupUpdater(SymptomLoadThread loader, HashMap<Integer, ArrayList<ItemInfo>> groups, ArrayList<Integer> keys) {
        this.loader = loader;
        this.groups = groups;
        this.keys = keys;
    }

    @Override
    public void run() {
        loader.owner.groupMap.clear();
        loader.owner.groupMap.putAll(groups);
        loader.owner.groupKeys.clear();
        loader.owner.groupKeys.addAll(keys);
        // Sorting must come after putAll, because the comparator reads group sizes from groupMap.
        Collections.sort(loader.owner.groupKeys, loader.owner.groupComparator);
        loader.owner.uiHandler.sendEmptyMessage(0);
    }
}
