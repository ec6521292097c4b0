/*
 * Feeds the weather ViewPager straight from the activity's weatherViews list. Each page is the
 * WeatherView itself, added to the container when shown and removed when destroyed. Because
 * instantiateItem returns that same view as the page key, isViewFromObject can compare by
 * identity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class WeatherPagerAdapter extends PagerAdapter {
    final WeatherMainActivity activity;
    private int pageIndex = 0;

    public WeatherPagerAdapter(final WeatherMainActivity wma) {
        this.activity = wma;
    }

    /**
     * The deprecated View overload is left empty; pages are removed in the ViewGroup overload.
     */
    @Override
    public void destroyItem(final View container, final int position, final Object object) {
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Skips removal when position is past the end of the list, for example when the list has
        // shrunk since the page was created.
        if (position < activity.weatherViews.size())
            container.removeView(activity.weatherViews.get(position));
    }

    @Override
    public int getCount() {
        return activity.weatherViews.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(activity.weatherViews.get(position));
        return activity.weatherViews.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

}
