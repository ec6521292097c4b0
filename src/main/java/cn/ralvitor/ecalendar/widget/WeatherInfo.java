package cn.ralvitor.ecalendar.widget;

/**
 * What the weather widgets show: the city, today's weather, the clock and the date. Numbers stay 0
 * and texts stay empty until loaded.
 */
class WeatherInfo {
	String cityName = "";
	String cityKey = "";
	String weatherType = "";
	String wind = "";
	String updateTime = "";
	String highTemp = "";
	String lowTemp = "";
	String aqiText = "";
	String currentTemp = "";
	String weatherDetail = "";
	int backgroundRes;
	int iconRes;
	int typeIconRes;
	/** 0 in 24-hour mode, 1 before noon, 2 after. */
	int amPm;
	int hour;
	int minute;
	int year;
	int month;
	int day;
	String weekDay = "";
	String lunarText = "";
}
