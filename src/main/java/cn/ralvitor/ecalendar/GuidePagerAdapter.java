package cn.ralvitor.ecalendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.ralvitor.ecalendar.common.MyViewPager;

/**
 * Serves the activity's pageViews list directly. Each page object is its own view, which
 * isViewFromObject depends on.
 */
class GuidePagerAdapter
  extends PagerAdapter
{
  final GuideActivity activity;

  GuidePagerAdapter(GuideActivity paramGuideActivity)
  {
    this.activity = paramGuideActivity;
  }
  
  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((MyViewPager)paramView).removeView((View)this.activity.pageViews.get(paramInt));
  }
  
  public int getCount()
  {
    return this.activity.pageViews.size();
  }
  
  /**
   * If adding throws, the view is removed from this pager and added again. The view is then
   * returned as the page key.
   */
  public Object instantiateItem(View paramView, int paramInt)
  {
    try
    {
      ((MyViewPager)paramView).addView((View)this.activity.pageViews.get(paramInt));
    }
    catch (Exception localException)
    {
      ((MyViewPager)paramView).removeView((View)this.activity.pageViews.get(paramInt));
      ((MyViewPager)paramView).addView((View)this.activity.pageViews.get(paramInt));
    }
    return this.activity.pageViews.get(paramInt);
  }
  
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
}
