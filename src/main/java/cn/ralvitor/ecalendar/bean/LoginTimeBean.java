/*
 * Records one login session as an id with start and end times.
 */
package cn.ralvitor.ecalendar.bean;

public class LoginTimeBean {
	public int id = 0;
	public long start = 0;
	public long end = 0;
}
