/*
 * Keeps the AppsAndGameActivity tabs and pages in step. Each selected page index goes to
 * selectTab. Page 0 or 1 then fills its view from the activity's jsonData if it has not loaded
 * yet, and refreshes it. The gesture view is on for page 0 and off for page 1.
 */
package cn.ralvitor.ecalendar.settings;

import android.support.v4.view.ViewPager;

class AppsPageChangeListener implements ViewPager.OnPageChangeListener {
  final AppsAndGameActivity activity;
  
  AppsPageChangeListener(AppsAndGameActivity activity) {
    this.activity = activity;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    this.activity.selectTab(position);
    // Any other index only updates the tab.
    switch (position)
    {
    case 0:
      if (!this.activity.pagerHelper.isLoading()) {
        this.activity.pagerHelper.parseGames(this.activity.jsonData);
      }
      this.activity.pagerHelper.refreshList();
      this.activity.setIsGestureViewEnable(true);
      break;
    case 1:
      if (!this.activity.gamesView.isDataLoaded()) {
        this.activity.gamesView.loadFirstPage(this.activity.jsonData);
      }
      this.activity.gamesView.refreshList();
      this.activity.setIsGestureViewEnable(false);
    }
  }
}
