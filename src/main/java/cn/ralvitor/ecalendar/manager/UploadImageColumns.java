/*
 * Column names of the UploadImage table, in the order it is created with.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
public class UploadImageColumns {
	public static String columns[] = { "id", "imagepath", "flag", "neturl", "size", "media_id", "h", "w" };

}
