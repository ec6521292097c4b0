/*
 * Plain holder for one city's weather summary; strings default to empty and numbers to zero.
 */
package cn.ralvitor.ecalendar.bean;

public class CityBean
{
	public String city="";
	public String cityKey="";
	public String weather_type="";
	public String high_temp="";
	public String low_temp="";
	public int cityId;
	public int dayicon;
	public int nighticon;
	public long updatetime;
	public CityBean()
	{
		
	}
}
