/*
 * Binds one clickable item to a period record: the type and the end and start dates are fixed when
 * the listener is built, and each click saves them through the owning panel with its activity.
 */
package cn.ralvitor.ecalendar.myday;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MyDayPanel owner;
    final int type;
    final int eyear;
    final int emonth;
    final int edate;
    final int syear;
    final int smonth;
    final int sdate;

    ItemClickListener(MyDayPanel owner, int type, int eyear, int emonth, int edate, int syear, int smonth, int sdate) {
        super();
        this.owner = owner;
        this.type = type;
        this.eyear = eyear;
        this.emonth = emonth;
        this.edate = edate;
        this.syear = syear;
        this.smonth = smonth;
        this.sdate = sdate;
    }

    @Override
    public void onClick(View view) {
        // The end date goes before the start date here, in the same order the constructor takes
        // them.
        this.owner.savePeriodRecord(this.owner.activity, this.type, this.eyear, this.emonth, this.edate, this.syear, this.smonth, this.sdate);
    }
}
