/*
 * Single-method listener that receives three int values in one call.
 */
package cn.ralvitor.ecalendar.tools.notebook;

/**
 * 传递三个整数值的回调
 *
 */
public interface IntTripleCallback {

    public void onValuesChanged(int totalTime, int time, int seek);
}
