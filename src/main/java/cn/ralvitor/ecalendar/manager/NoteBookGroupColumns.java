/*
 * All twelve column names of ecalendarNoteBookGroup, in the order that table is created with.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
class NoteBookGroupColumns {
	public static String columns[] = { "id", "sid", "flag", "isSyn", "labelName", "image",
			"time", "type", "peoples", "is_show", "is_notice", "data" };

}
