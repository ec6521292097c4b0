/*
 * Scrolls the weight chart's scroll view right by the chart width less the visible width, bringing
 * the newest points into view.
 */
package cn.ralvitor.ecalendar.tools.health;

class WeightScrollRunnable implements Runnable
{

    public void run()
    {
        handler.owner.scrollView.scrollTo(handler.owner.weightView.getViewWidth() - handler.owner.scrollView.getWidth(), 0);
    }

    WeightScrollRunnable(WeightHandler _handler)
    {
        handler = _handler;
    }

    final WeightHandler handler;
}
