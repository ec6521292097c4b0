package cn.ralvitor.ecalendar.bean;

/**
 * One "suitable" or "avoid" activity of an almanac day.
 */
public class AlmanacYiJiBean {
	public String yj_new = "";
}
