/*
 * One fetal-movement record: a time value and a count, written and read as "time" and "num".
 */
package cn.ralvitor.ecalendar.bean;

public class EcalendarHealthBeanFetalBean {

	public long time = 0;
	public int num = 0;
}
