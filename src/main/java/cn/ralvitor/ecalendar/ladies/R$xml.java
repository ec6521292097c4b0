/*
 * Three fixed integer IDs with consecutive values, named after widget provider XML resources.
 */
package cn.ralvitor.ecalendar.ladies;

public final class R$xml {
	public static final int widget_newmonth_provider = 2131034112;
	public static final int widget_weather_provider = 2131034113;
	public static final int widget_weather_provider4x1 = 2131034114;
}
