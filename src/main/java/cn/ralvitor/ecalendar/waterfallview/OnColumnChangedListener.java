/*
 * Declares a single callback that receives an int column count.
 */
package cn.ralvitor.ecalendar.waterfallview;

public interface OnColumnChangedListener {
    void onColumnChanged(int columnCount);
}
