package cn.ralvitor.ecalendar.tools.wheel;

public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling starts.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);

}
