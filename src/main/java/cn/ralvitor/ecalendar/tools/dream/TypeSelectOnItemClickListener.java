package cn.ralvitor.ecalendar.tools.dream;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Picking a category fills the second spinner with that category's dreams.
 */
class TypeSelectOnItemClickListener implements AdapterView.OnItemSelectedListener {
    final DreamActivity activity;

    TypeSelectOnItemClickListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.loadDreamIds(activity.typeIds.get(position).intValue());
        activity.contentAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.dreamTitles);
        activity.contentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.spinnerContent.setAdapter(activity.contentAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
