package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
class WeatherCacheColumns {
	/**
	 * Same order as EcalendarWeatherCache. WeatherCacheManager reads cursor indices 1 to 4 in this
	 * order.
	 */
	public static final String columns[] = { "id", "IdKey", "cityName", "content", "date" };

}
