/*
 * Pull-down reloads page 1 with backToTop set, which suppresses the full loading view; pull-up
 * does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;

class PersonalPullRefresher implements PullRefreshListener {
    final PersonalInformationActivity activity;

    PersonalPullRefresher(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefreshByPullDown()
    {
        activity.backToTop = true;
        activity.loadPage(1);
    }

    @Override
    public void onRefreshByPullUp()
    {
    }
}
