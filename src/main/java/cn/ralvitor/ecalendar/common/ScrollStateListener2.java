/*
 * Callback receiving a boolean scroll state flag and a previous position.
 */
package cn.ralvitor.ecalendar.common;

public interface ScrollStateListener2 {
    void onScrollStateChange(boolean state_left,int prePositon);
}
