package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.Calendar;

/**
 * Background thread that fills the note's high, low and weather fields from the loaded forecast
 * for the given month and day.
 */
class WeatherFetchThread2 extends Thread {
	final TodoActivity activity;
	final int month;
	final int day;

	WeatherFetchThread2(TodoActivity paramTodoActivity, int paramInt1,
			int paramInt2) {
		this.activity = paramTodoActivity;
		this.month = paramInt1;
		this.day = paramInt2;
	}

	public void run() {
		// All three fields are cleared first, so any early return or exception leaves them empty
		// rather than stale.
		activity.noteBook.temph = "";
		activity.noteBook.templ = "";
		activity.noteBook.weather = "";
		// Calendar field 11 is HOUR_OF_DAY (0–23). Field 2 is the zero-based MONTH, hence the +1,
		// so January gives 1.
		int i = Calendar.getInstance().get(11);
		int i1 = 1 + Calendar.getInstance().get(2);
		try {
			WeathersBean localWeathersBean = WeatherLoader
					.loadWeather(this.activity.getApplicationContext(),
							this.activity.city, this.activity.settings.getCityKey(),
							false);
			if (localWeathersBean.weatherList.size() <= 0) {
				return;
			}
			// Only a note in the current month is looked up; any other month leaves the fields
			// empty.
			if (this.month != i1) {
				return;
			}

			String str = this.activity.weekNames[(-1 + this.month)] + " "
					+ this.day;
			// find the first entry whose date starts with the requested day
			int j = 0;
			// If no entry's date starts with the built prefix, j ends equal to the list size.
			while (j < localWeathersBean.weatherList.size()
					&& !localWeathersBean.weatherList.get(j).date
							.startsWith(str)) {
				++j;
			}
			if (j == -1 || j >= localWeathersBean.weatherList.size()) {
				return;
			}

			WeatherBean localWeatherBean = localWeathersBean.weatherList
					.get(j);
			if (!localWeatherBean.low.equals("")) {
				this.activity.noteBook.templ = localWeatherBean.low;
			}
			if (!localWeatherBean.high.equals("")) {
				this.activity.noteBook.temph = localWeatherBean.high;
			}
			// For hours 0–17 the day type is used, and an empty day type leaves weather empty.
			if (i < 6) {
				if (!localWeatherBean.daytype.equals("")) {
					String str3 = localWeatherBean.daytype;
					this.activity.noteBook.weather = str3;
				}
			} else if (i < 18) {
				if (!localWeatherBean.daytype.equals("")) {
					String str2 = localWeatherBean.daytype;
					this.activity.noteBook.weather = str2;
				}
			} else if (!localWeatherBean.nighttype.equals("")) {
				String str1 = localWeatherBean.nighttype;
				this.activity.noteBook.weather = str1;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}
}
