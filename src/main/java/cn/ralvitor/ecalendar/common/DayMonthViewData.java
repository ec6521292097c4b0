/*
 * Holds per-item data for MyDayMonthView as two parallel int arrays. setCount replaces both arrays
 * with zero-filled arrays of the new length, discarding their old contents.
 */
package cn.ralvitor.ecalendar.common;

class DayMonthViewData {
    final MyDayMonthView view;
    public int count;
    public int[] lineTypes;
    public int[] subCatIds;

    DayMonthViewData(MyDayMonthView view) {
        this.view = view;
        this.count = 0;
    }

    public void setCount(int count) {
        this.count = count;
        this.lineTypes = new int[count];
        this.subCatIds = new int[count];
    }
}
