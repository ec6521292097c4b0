/*
 * Per-cell display data for MyMonthView4week: a text label, its color and a Bitmap.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;

class MonthCellInfo4week {
    final MyMonthView4week owner;
    String label;
    int labelColor;
    Bitmap icon;

    MonthCellInfo4week(MyMonthView4week owner) {
        this.owner = owner;
    }
}
