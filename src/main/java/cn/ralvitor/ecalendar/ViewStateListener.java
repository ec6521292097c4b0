/*
 * Ignores state reports while calendar.isSwitching is set, or when the state equals
 * conversationFlag. Otherwise it records the state, sets isSwitching, and sends message 10 for
 * state 0 and message 11 for any other state to uiHandler.
 */
package cn.ralvitor.ecalendar;

class ViewStateListener implements ViewStateCallback {

    final ECalendar calendar;

    ViewStateListener(ECalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onStateChanged(int state) {
        if (calendar.isSwitching) {
            // 正在切换状态
            // 不滚动界面
        } else if (calendar.conversationFlag == state) {
            // 界面状态没发生改变
            // 不用处理
        } else {
            // 界面发生改变，要进行处理
            calendar.conversationFlag = state;
            // Set before the message is sent, so later reports are dropped until something clears
            // it, as ViewAnimationListener does.
            calendar.isSwitching = true;
            if (state == 0) {
                calendar.uiHandler.sendEmptyMessage(10);
            } else {
                calendar.uiHandler.sendEmptyMessage(11);
            }
        }
    }

}
