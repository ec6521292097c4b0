package cn.ralvitor.ecalendar.tools.pull;

/**
 * Told when the user releases a pull far enough: down from the top, or up from the bottom.
 */
public interface PullRefreshListener {

    void onRefreshByPullDown();

    void onRefreshByPullUp();
}
