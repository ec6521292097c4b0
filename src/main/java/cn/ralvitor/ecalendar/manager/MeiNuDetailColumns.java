/*
 * Column names of the MeiNuDetail table, in the order it is created with.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
public class MeiNuDetailColumns {
	public static String columns[] = { "id", "thread_id", "vote", "time"};

}
