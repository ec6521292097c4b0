package cn.ralvitor.ecalendar.common;

/**
 * Told when the swipe-back gesture of a screen starts (true) and ends (false).
 */
public interface ScrollStateListener {
    void onScrollStateChanged(boolean work);
}
