/*
 * Sub-category ids 6001 to 6008 that EcalendarHealthBean compares with sub_catId to decide which
 * fields it reads and writes.
 */
package cn.ralvitor.ecalendar.bean;

public class EcalendarHealthBeanHealthType {
	public static int yueJing = 6001;// 月经
	public static int tongFang = 6002;// 爱爱
	public static int weight = 6003;
	public static int tempreture = 6004;// 体温
	public static int healthStatus = 6005;
	public static int checkOutMood = 6006;// 心情
	public static int fetal_rate = 6007;// 胎心
	public static int fetal = 6008;// 胎动
}
