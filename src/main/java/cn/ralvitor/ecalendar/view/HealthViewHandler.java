/*
 * Applies background results to the health view on the main thread. Message 1 draws a loaded day
 * record: temperature, weight, period type, the aiai flag and each stored status. Message 4
 * redraws the mood icon. Message 3 shows a credits dialog when arg1 is positive.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.LevelDialogs;

class HealthViewHandler extends Handler {

    final AddHealthView owner;

    HealthViewHandler(AddHealthView addHealthView) {
        owner = addHealthView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A value of 0 or less counts as unset and shows the placeholder string instead.
                owner.tempText.setText(owner.healthBean.temp > 0 ? (owner.healthBean.temp + "℃") : owner.getResources().getString(R.string.health_temp));

                owner.weightText.setText(owner.healthBean.weight > 0 ? (owner.healthBean.weight + "kg") : owner.getResources().getString(R.string.health_weight));

                // previousType records the type as loaded.
                owner.previousType = owner.healthBean.type;
                // Type 1 highlights the first option and type 2 the second. Any other value greys
                // both.
                if (owner.healthBean.type == 1) {
                    owner.typeOneIcon.setImageResource(R.drawable.xueliang1);
                    owner.typeTwoIcon.setImageResource(R.drawable.yima_go_gray);

                    owner.typeOneText.setTextColor(owner.getResources().getColor(R.color.ml_period_on));
                    owner.typeTwoText.setTextColor(owner.getResources().getColor(R.color.white));
                } else if (owner.healthBean.type == 2) {
                    owner.typeTwoIcon.setImageResource(R.drawable.yima_go_on);
                    owner.typeOneIcon.setImageResource(R.drawable.yima_come_gray);

                    owner.typeOneText.setTextColor(owner.getResources().getColor(R.color.white));
                    owner.typeTwoText.setTextColor(owner.getResources().getColor(R.color.ml_period_on));
                } else {
                    owner.typeOneIcon.setImageResource(R.drawable.yima_come_gray);
                    owner.typeTwoIcon.setImageResource(R.drawable.yima_go_gray);

                    owner.typeOneText.setTextColor(owner.getResources().getColor(R.color.white));
                    owner.typeTwoText.setTextColor(owner.getResources().getColor(R.color.white));
                }
                // aiai 0 means unchecked. Any other value sets yamaChecked and shows the checked
                // icon and text.
                if (owner.healthBean.aiai == 0) {
                    owner.yamaChecked = false;
                    owner.modeIcon.setImageResource(R.drawable.aiai);
                    owner.yamaText.setText(owner.getResources().getString(R.string.aiai_period_no));
                } else {
                    owner.yamaChecked = true;
                    owner.modeIcon.setImageResource(R.drawable.aiaile);
                    owner.yamaText.setText(owner.getResources().getString(R.string.aiai_period_yes));
                }


                // Each status is routed by type / 1000. A 6 sets the flow level, a 7 sets the
                // stool state, and anything else toggles its own marker with false as the second
                // argument. E.g. 6002 / 1000 = 6, so flow level 2 is stored under key 6001 with
                // the medium icon.
                if (owner.healthBean.healthStatusList != null && owner.healthBean.healthStatusList.size() > 0) {
                    for (int i = 0; i < owner.healthBean.healthStatusList.size(); i++) {
                        // Any other 6xxx type is ignored.
                        if ((owner.healthBean.healthStatusList.get(i).type / 1000) == 6) {
                            if (owner.healthBean.healthStatusList.get(i).type == 6001) {
                                owner.extraState = 1;
                                owner.dayData.put(6001, owner.buildTypeJson(6001));
                                owner.typeOneIcon.setImageResource(R.drawable.xueliang1);
                            } else if (owner.healthBean.healthStatusList.get(i).type == 6002) {
                                owner.extraState = 2;
                                owner.dayData.put(6001, owner.buildTypeJson(6002));
                                owner.typeOneIcon.setImageResource(R.drawable.xueliang2);
                            } else if (owner.healthBean.healthStatusList.get(i).type == 6003) {
                                owner.extraState = 3;
                                owner.dayData.put(6001, owner.buildTypeJson(6003));
                                owner.typeOneIcon.setImageResource(R.drawable.xueliang3);
                            }
                        } else if (owner.healthBean.healthStatusList.get(i).type / 1000 == 7) {
                            // A 7xxx type other than 7001 or 7002 leaves markerState unchanged but
                            // still redraws the 7001 marker.
                            if (owner.healthBean.healthStatusList.get(i).type == 7001) {
                                owner.markerState = 1;
                            } else if (owner.healthBean.healthStatusList.get(i).type == 7002) {
                                owner.markerState = 2;
                            }
                            owner.updateMarker(7001);
                        } else {
                            owner.toggleMarker(owner.healthBean.healthStatusList.get(i).type, false);
                        }
                    }

                }
                break;
            // Redraws only the mood icon from the current mood, which must lie in 0 to 5.
            case 4:
                owner.flagIcon.setImageResource(owner.moodIconsNormal[owner.mood]);
                break;
            case 3:
                // Credits of 0 or less, which is the default when the reply lacked them, show
                // nothing.
                if (msg.arg1 > 0)
                    LevelDialogs.showFlipDialog(owner.activity, msg.arg1, owner.activity.getString(R.string.level_get_credits), false);
                break;
        }
    }

}
