/*
 * Runnable that calls maybeShowGuide on first launch only, unless the credits dialog has already
 * set isGroupLoaded.
 */
package cn.ralvitor.ecalendar;

class DeferredInitRunnable
implements Runnable
{
    final ECalendar calendar;

    DeferredInitRunnable(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void run()
    {
        if(calendar.isFirstLaunch && !calendar.isGroupLoaded)
        {
            // Cleared before the call so that a later run skips the guide.
            calendar.isFirstLaunch = false;
            calendar.maybeShowGuide();
        }
    }
}
