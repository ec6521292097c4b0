/*
 * One symptom entry: its numeric type and the display name resolved for it.
 */
package cn.ralvitor.ecalendar.bean;

public class EcalendarHealthBeanHealthStatus {
	public int type = 1;
	public String result = "";
}
