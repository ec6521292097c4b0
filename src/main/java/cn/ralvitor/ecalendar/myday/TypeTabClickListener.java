/*
 * Handles a tap on a period-type tab. Every tap sets the health bean's type to 0. Tab type 1 then
 * gives the start button its ic_yima_start icon and the ml_text_light2 colour, and tab type 2 does
 * the same for the end button with ic_yima_go. Other tab types change only the bean.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.R;
import android.view.View;

class TypeTabClickListener implements View.OnClickListener {
    final MyDayPanel owner;
    final int tabType;

    TypeTabClickListener(MyDayPanel owner, int tabType) {
        super();
        this.owner = owner;
        this.tabType = tabType;
    }

    @Override
    public void onClick(View view) {
        this.owner.healthBean.type = 0;
        if (this.tabType == 1) {
            this.owner.startButton.setCompoundDrawablesWithIntrinsicBounds(null, this.owner.activity.getResources().getDrawable(R.drawable.ic_yima_start), null, null);
            this.owner.startButton.setTextColor(this.owner.activity.getResources().getColor(R.color.ml_text_light2));
        } else if (this.tabType == 2) {
            this.owner.endButton.setCompoundDrawablesWithIntrinsicBounds(null, this.owner.activity.getResources().getDrawable(R.drawable.ic_yima_go), null, null);
            this.owner.endButton.setTextColor(this.owner.activity.getResources().getColor(R.color.ml_text_light2));
        }

    }
}
