/*
 * Handles taps on the health view's symptom rows by changing that view's state and redrawing it.
 * Rows one to four toggle markers keyed 1001 to 4001, and row five toggles 5001. Row eight cycles
 * the mood and saves the note. Rows six and seven cycle multi-level states that are written into
 * the day's data map under keys 6001 and 7001. Every row except eight ends with refreshPeriodData,
 * and rows five and six first require yamaMode or a chosen period type.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MoodUtils;
import cn.ralvitor.ecalendar.manager.AppUtils;

class HealthViewClickListener implements OnViewClickListener {

    final AddHealthView owner;

    HealthViewClickListener(AddHealthView addHealthView) {
        owner = addHealthView;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_symptom_row_eight:
                // cycle through the mood levels 0..5
                if (owner.mood == 5)
                    owner.mood = 0;
                else
                    owner.mood = owner.mood + 1;

                // Mood 0 gets no text and no toast. E.g. a tap at mood 5 wraps to 0, so only the
                // icons change.
                String mMoodText = "";
                switch(owner.mood) {
                    case 0:
                        break;
                    default:
                        mMoodText = MoodUtils.getMoodText(owner.context, owner.mood);
                        break;
                }
                if(owner.mood != 0) {
                    AppUtils.showToast(owner.activity,mMoodText);
                }
                // moodIconsNormal and moodIconsSelected need at least six entries, since mood runs
                // from 0 to 5.
                owner.flagIcon.setImageResource(owner.moodIconsNormal[owner.mood]);
                // The mood's selected icon is drawn on the 2001 marker view, if that view exists.
                ImageView mMoodMarker = (ImageView) owner.markerViews.get(2001);
                if (mMoodMarker != null) {
                    mMoodMarker.setVisibility(View.VISIBLE);
                    mMoodMarker.setImageResource(owner.moodIconsSelected[owner.mood]);
                }
                // Mood is persisted through saveNote, not refreshPeriodData.
                owner.saveNote();
                break;
            case R.id.linearLayout_symptom_row_one:
                // Taps pass true as the second argument, while the handler's initial load passes
                // false.
                owner.toggleMarker(1001, true);
                owner.refreshPeriodData();
                break;
            case R.id.linearLayout_symptom_row_two:
                owner.toggleMarker(2001, true);
                owner.refreshPeriodData();
                break;
            case R.id.linearLayout_symptom_row_three:
                owner.toggleMarker(3001, true);
                owner.refreshPeriodData();
                break;
            case R.id.linearLayout_symptom_row_four:
                owner.toggleMarker(4001, true);
                owner.refreshPeriodData();
                break;
            case R.id.linearLayout_symptom_row_five:
                // Allowed only in yamaMode or when a period type is chosen (type not 0). Otherwise
                // a toast asks the user to pick a stage and nothing changes.
                if(!(owner.yamaMode || owner.healthBean.type != 0)) {
                    AppUtils.showToast(owner.context,owner.context.getString(R.string.toast_choose_stage_first));
                    break;
                }
                owner.toggleMarker(5001, true);
                owner.refreshPeriodData();
                break;
            case R.id.linearLayout_symptom_row_six:
                if(!(owner.yamaMode || owner.healthBean.type != 0)) {
                    AppUtils.showToast(owner.context,owner.context.getString(R.string.toast_choose_stage_first));
                    break;
                }
                // Flow cycles 0, 1, 2, 3 and back to 0. Each level stores a type 6001, 6002 or
                // 6003 entry under the single key 6001, so the map holds at most one flow entry,
                // and level 0 removes it. E.g. from 2, a tap sets 3, stores type 6003 and shows
                // the heavy icon.
                if (owner.extraState == 0) {
                    owner.extraState = 1;
                    AppUtils.showToast(owner.activity,owner.activity.getString(R.string.toast_flow_little));
                    owner.dayData.put(6001, owner.buildTypeJson(6001));
                    owner.typeOneIcon.setImageResource(R.drawable.xueliang1);
                } else if (owner.extraState == 1) {
                    owner.extraState = 2;
                    AppUtils.showToast(owner.activity,owner.activity.getString(R.string.toast_flow_medium));
                    owner.dayData.put(6001, owner.buildTypeJson(6002));
                    owner.typeOneIcon.setImageResource(R.drawable.xueliang2);
                } else if (owner.extraState == 2) {
                    owner.extraState = 3;
                    AppUtils.showToast(owner.activity,owner.activity.getString(R.string.toast_flow_heavy));
                    owner.dayData.put(6001, owner.buildTypeJson(6003));
                    owner.typeOneIcon.setImageResource(R.drawable.xueliang3);
                } else if (owner.extraState == 3) {
                    owner.extraState = 0;
                    owner.dayData.remove(6001);
                    // Clearing the flow shows the level-one icon again.
                    owner.typeOneIcon.setImageResource(R.drawable.xueliang1);
                }
                owner.refreshPeriodData();
                break;
            case R.id.linearLayout_symptom_row_seven:
                // Stool state cycles 0, 1, 2 and back to 0. It stores type 7001 or 7002 under key
                // 7001 and removes that entry at 0, and updateMarker(7001) redraws the marker on
                // every step.
                if (owner.markerState == 0) {
                    owner.markerState = 1;
                    AppUtils.showToast(owner.activity,owner.activity.getString(R.string.toast_stool_constipation));
                    owner.dayData.put(7001, owner.buildTypeJson(7001));
                    owner.updateMarker(7001);
                } else if (owner.markerState == 1) {
                    owner.markerState = 2;
                    AppUtils.showToast(owner.activity,owner.activity.getString(R.string.toast_stool_diarrhea));
                    owner.dayData.put(7001, owner.buildTypeJson(7002));
                    owner.updateMarker(7001);
                } else if (owner.markerState == 2) {
                    owner.markerState = 0;
                    owner.dayData.remove(7001);
                    owner.updateMarker(7001);
                }
                owner.refreshPeriodData();
                break;
        }
    }

}
