/*
 * Wraps a list-area update for a MydayView with a captured day bean, so the update can run later
 * from a queue.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.bean.CnDayBean;

class ListAreaRunnable implements Runnable {
    final MydayView view;
    final CnDayBean bean;

    ListAreaRunnable(MydayView view, CnDayBean bean) {
        super();
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void run() {
        this.view.setListAreaState(this.bean);
    }
}
