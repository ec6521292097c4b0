package cn.ralvitor.ecalendar.myday;

import android.view.View;

/**
 * Holds seven values fixed at creation and passes them unchanged, in the same order, to
 * savePeriodRecord on every click.
 */
class ItemClickListener implements View.OnClickListener {
    final MyDayPanel owner;
    final int value1;
    final int value2;
    final int value3;
    final int value4;
    final int value5;
    final int value6;
    final int value7;

    ItemClickListener(MyDayPanel owner, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
        super();
        this.owner = owner;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
    }

    @Override
    public void onClick(View view) {
        this.owner.savePeriodRecord(this.owner.activity, this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.value7);
    }
}
