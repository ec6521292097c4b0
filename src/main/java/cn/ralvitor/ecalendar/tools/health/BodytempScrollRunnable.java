/*
 * Scrolls the chart's HorizontalScrollView by the chart width less the visible width, to its right
 * end, where the latest points sit.
 */
package cn.ralvitor.ecalendar.tools.health;

class BodytempScrollRunnable implements Runnable
{

    public void run()
    {
        handler.owner.scrollView.scrollTo(handler.owner.bodytempView.getViewWidth() - handler.owner.scrollView.getWidth(), 0);
    }

    BodytempScrollRunnable(BodytempHandler _handler)
    {
        handler = _handler;
    }

    final BodytempHandler handler;
}
