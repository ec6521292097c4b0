/*
 * Column names of the delayedShare table, in the order it is created with.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 * 
 */
class DelayedShareColumns {
	public static final String columns[] = { "id", "content", "date", "imgpath", "sendCat" };

}
