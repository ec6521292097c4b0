/*
 * Column names of the LoginTimeStatistic table, in the order it is created with.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
public class LoginTimeColumns {
	public static String columns[] = { "id", "start", "end" };

}
