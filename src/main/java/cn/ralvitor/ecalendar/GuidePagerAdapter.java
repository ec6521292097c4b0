/*
 * Pager adapter over the guide activity's pageViews list. Each page's view is returned as its own
 * key, so isViewFromObject is a plain identity check.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.ralvitor.ecalendar.common.MyViewPager;

class GuidePagerAdapter
  extends PagerAdapter
{
  final GuideActivity activity;

  GuidePagerAdapter(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void destroyItem(View container, int position, Object object)
  {
    ((MyViewPager)container).removeView(this.activity.pageViews.get(position));
  }
  
  public int getCount()
  {
    return this.activity.pageViews.size();
  }
  
  public Object instantiateItem(View container, int position)
  {
    // If addView throws, for example because the view still has a parent, the view is removed and
    // added again. A second failure is not caught.
    try
    {
      ((MyViewPager)container).addView(this.activity.pageViews.get(position));
    }
    catch (Exception e)
    {
      ((MyViewPager)container).removeView(this.activity.pageViews.get(position));
      ((MyViewPager)container).addView(this.activity.pageViews.get(position));
    }
    return this.activity.pageViews.get(position);
  }
  
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
