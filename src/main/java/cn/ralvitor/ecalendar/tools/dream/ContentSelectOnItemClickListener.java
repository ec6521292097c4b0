package cn.ralvitor.ecalendar.tools.dream;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking a dream shows its interpretation.
 */
class ContentSelectOnItemClickListener implements AdapterView.OnItemSelectedListener {
    final DreamActivity activity;

    ContentSelectOnItemClickListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.loadDreamContent(activity.dreamIds.get(position).intValue());
        activity.textTitle.setText(activity.dreamContent.toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
