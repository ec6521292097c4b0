/*
 * Holds per-item data for MyMonthView as two parallel int arrays; setCount reallocates both arrays
 * zero-filled at the new length.
 */
package cn.ralvitor.ecalendar.common;

class MonthViewData {
    final MyMonthView view;
    public int count;
    public int[] values;
    public int[] flags;

    MonthViewData(MyMonthView view) {
        this.view = view;
        this.count = 0;
    }

    public void setCount(int count) {
        this.count = count;
        this.values = new int[count];
        this.flags = new int[count];
    }
}
