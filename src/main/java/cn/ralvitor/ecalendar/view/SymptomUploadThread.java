/*
 * Saves the day's symptom entries off the main thread. Every JSON object in the view's day map
 * goes into one array that is saved as record 6005. If the map is empty, that day's record is
 * cleared instead.
 */
package cn.ralvitor.ecalendar.view;

import org.json.JSONArray;
import org.json.JSONObject;

class SymptomUploadThread extends Thread {

    final AddHealthView owner;

    SymptomUploadThread(AddHealthView addHealthView) {
        owner = addHealthView;
    }

    @Override
    public void run() {
        super.run();
        JSONArray data = new JSONArray();
        for (JSONObject personItem : owner.dayData.values()) {
            data.put(personItem);
        }
        if (data.length() > 0)
            owner.saveRecord(6005, "Symptom", data);
        else
            owner.clearDayRecord(6005, owner.selectedYear, owner.selectedMonth, owner.selectedDay);
    }

}
