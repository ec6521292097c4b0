/*
 * Resets the health view's period type to 0 on tap and greys the one option this listener was
 * built for. An option type of 1 resets the first option's text and icon, 2 resets the second, and
 * any other value only clears the type.
 */
package cn.ralvitor.ecalendar.view;

import cn.ralvitor.ecalendar.R;
import android.view.View;

class ResetColorClickListener implements View.OnClickListener {

    final int optionType;
    final AddHealthView healthView;

    ResetColorClickListener(AddHealthView addHealthView, int type) {
        healthView = addHealthView;
        optionType = type;
    }

    @Override
    public void onClick(View v) {
        healthView.healthBean.type = 0;
        if (optionType == 1) {
            healthView.typeOneText.setTextColor(healthView.getResources().getColor(R.color.white));
            healthView.typeOneIcon.setImageResource(R.drawable.yima_come_gray);
        } else if (optionType == 2) {
            healthView.typeTwoText.setTextColor(healthView.getResources().getColor(R.color.white));
            healthView.typeTwoIcon.setImageResource(R.drawable.yima_go_gray);
        }
    }

}
