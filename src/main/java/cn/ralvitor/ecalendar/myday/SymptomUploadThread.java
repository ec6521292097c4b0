/*
 * Saves the panel's symptom selections on a background thread. Every JSON entry in jsonByType goes
 * into one array, which is saved under code 6005 as "Symptom". With no entries, updateRecord is
 * called for code 6005 on the selected date instead. In both cases pendingNoteRefresh is set
 * afterwards.
 */
package cn.ralvitor.ecalendar.myday;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.CalendarHomeFragment;

class SymptomUploadThread extends Thread {
    final MyDayPanel owner;

    SymptomUploadThread(MyDayPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        JSONArray array = new JSONArray();

        JSONObject item;
        // put sits in the update clause, so each item is added right after it is fetched, in the
        // map's value order.
        for (Iterator iterator = this.owner.jsonByType.values().iterator(); iterator.hasNext(); array.put(item)) {
            item = (JSONObject) iterator.next();
        }

        if (array.length() > 0) {
            this.owner.saveRecord(6005, "Symptom", array);
        } else {
            this.owner.updateRecord(6005, this.owner.selectedYear, this.owner.selectedMonth, this.owner.selectedDate);
        }

        CalendarHomeFragment.pendingNoteRefresh = true;
    }
}
