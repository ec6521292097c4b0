/*
 * Runs after a page change to store the selected index, move the indicator and set the background
 * from that page's WeatherView. The entry in the view list at that position must be a WeatherView,
 * or the cast throws.
 */
package cn.ralvitor.ecalendar.tools.weather;

class WeatherPageSelectTask implements Runnable {

	private final WeatherPageChangeListener outer;
	private final int position;

	WeatherPageSelectTask(WeatherPageChangeListener _outer, int _position){
		outer = _outer;
		position = _position;
	}

	@Override
	public void run() {
		outer.activity.currentIndex = position;
		outer.activity.indicator.setIndex(position);
		WeatherView view = (WeatherView) outer.activity.weatherViews.get(position);
		outer.activity.backgroundLayout.setBackgroundResource(view.getNowBgResId());
	}

}
