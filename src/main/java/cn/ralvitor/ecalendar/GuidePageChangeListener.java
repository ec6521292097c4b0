/*
 * Keeps the guide's indicator dots in step with the pager. On each page selection, the dot at the
 * selected index gets the selected image and every other dot gets the background image. Scroll
 * callbacks do nothing.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final GuideActivity activity;

  GuidePageChangeListener(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void onPageScrollStateChanged(int state) {}
  
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  public void onPageSelected(int position)
  {
    // If the position is not below indicators.length, no dot gets the selected image.
    for (int i = 0; i < this.activity.indicators.length; i++) {
      this.activity.indicators[i].setImageResource(i == position ? R.drawable.banner_point_sel : R.drawable.banner_point_bg);
    }
  }
}
