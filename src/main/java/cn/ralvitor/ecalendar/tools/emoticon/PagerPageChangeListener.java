/*
 * Updates the page indicator images when the pager selects a page; scroll events are ignored.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.support.v4.view.ViewPager;

import cn.ralvitor.ecalendar.R;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

  final EmoticonPagerView emoticonPager;
  
  PagerPageChangeListener(EmoticonPagerView pagerView) {
    emoticonPager = pagerView;
  }

  public void onPageScrollStateChanged(int state) {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  public void onPageSelected(int index) {
    // The selected page's indicator gets d1 and every other one gets d2. The bound of 1 matches
    // the single indicator.
    for (int i = 0; i < 1; i++) {      
      if (index == i) {
    	  emoticonPager.indicators[i].setImageResource(R.drawable.d1);
      } else {
    	  emoticonPager.indicators[i].setImageResource(R.drawable.d2);
      }
    }
  }
}
