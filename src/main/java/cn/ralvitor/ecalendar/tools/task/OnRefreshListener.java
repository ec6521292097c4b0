package cn.ralvitor.ecalendar.tools.task;

/**
 * Told when the list is pulled down far enough and released; call onRefreshComplete when done.
 */
public interface OnRefreshListener {
    void onRefresh();
}
