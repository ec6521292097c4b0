package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.Calendar;

/**
 * Background thread that fills the note's high, low and weather fields from the loaded forecast
 * for the given month and day.
 */
class TodoWeatherFetchThread extends Thread {
	final TodoActivity activity;
	final int month;
	final int day;

	TodoWeatherFetchThread(TodoActivity activity, int month,
			int day) {
		this.activity = activity;
		this.month = month;
		this.day = day;
	}

	public void run() {
		// All three fields are cleared first, so any early return or exception leaves them empty
		// rather than stale.
		activity.noteBook.temph = "";
		activity.noteBook.templ = "";
		activity.noteBook.weather = "";
		// HOUR_OF_DAY runs 0–23. MONTH is zero-based, hence the +1,
		// so January gives 1.
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int currentMonth = 1 + Calendar.getInstance().get(Calendar.MONTH);
		try {
			WeathersBean weathersBean = WeatherLoader
					.loadWeather(this.activity.getApplicationContext(),
							this.activity.city, this.activity.settings.getCityKey(),
							false);
			if (weathersBean.weatherList.size() <= 0) {
				return;
			}
			// Only a note in the current month is looked up; any other month leaves the fields
			// empty.
			if (this.month != currentMonth) {
				return;
			}

			String datePrefix = this.activity.weekNames[(-1 + this.month)] + " "
					+ this.day;
			// find the first entry whose date starts with the requested day
			int index = 0;
			// If no entry's date starts with the built prefix, index ends equal to the list size.
			while (index < weathersBean.weatherList.size()
					&& !weathersBean.weatherList.get(index).date
							.startsWith(datePrefix)) {
				++index;
			}
			if (index == -1 || index >= weathersBean.weatherList.size()) {
				return;
			}

			WeatherBean weather = weathersBean.weatherList
					.get(index);
			if (!weather.low.equals("")) {
				this.activity.noteBook.templ = weather.low;
			}
			if (!weather.high.equals("")) {
				this.activity.noteBook.temph = weather.high;
			}
			// For hours 0–17 the day type is used, and an empty day type leaves weather empty.
			if (currentHour < 6) {
				if (!weather.daytype.equals("")) {
					this.activity.noteBook.weather = weather.daytype;
				}
			} else if (currentHour < 18) {
				if (!weather.daytype.equals("")) {
					this.activity.noteBook.weather = weather.daytype;
				}
			} else if (!weather.nighttype.equals("")) {
				this.activity.noteBook.weather = weather.nighttype;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
