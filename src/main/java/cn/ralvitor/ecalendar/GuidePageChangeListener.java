package cn.ralvitor.ecalendar;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final GuideActivity activity;

  GuidePageChangeListener(GuideActivity paramGuideActivity)
  {
    this.activity = paramGuideActivity;
  }
  
  public void onPageScrollStateChanged(int paramInt) {}
  
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  /**
   * Highlights only the indicator whose index equals the selected page. A page index past the
   * array leaves every indicator unhighlighted.
   */
  public void onPageSelected(int paramInt)
  {
    for (int i = 0; i < this.activity.indicators.length; i++) {
      this.activity.indicators[i].setImageResource(i == paramInt ? R.drawable.banner_point_sel : R.drawable.banner_point_bg);
    }
  }
}
