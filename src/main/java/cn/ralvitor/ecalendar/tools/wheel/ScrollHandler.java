package cn.ralvitor.ecalendar.tools.wheel;

import android.os.Handler;
import android.os.Message;

/**
 * Steps the scroller once per message and re-posts itself until the scroller finishes.
 */
class ScrollHandler extends Handler {

    final WheelView wheelView;

    ScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // Only the change since the last step is applied, so scrollPosition is updated on every
        // step.
        int delta = wheelView.scrollPosition - currY;
        wheelView.scrollPosition = currY;
        if (delta != 0) {
            wheelView.scrollBy(delta);
        }
        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
            currY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        // When the scroll is done, what 0 ends scrolling and any other value justifies to the
        // nearest item.
        if (!wheelView.scroller.isFinished()) {
            // One step per frame (about 16 ms), so the clock moves between steps.
            wheelView.handler.sendEmptyMessageDelayed(msg.what, 16);
        } else if (msg.what == 0) {
            wheelView.finishScrolling();
        } else {
            wheelView.justify();
        }
    }
}
