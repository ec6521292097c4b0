/*
 * Holds the five column names of ecalendarBackupDataTable, in the order that table is created
 * with.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
public class BackupTableColumns {
	public static final String columns[] = { "id", "uid", "is_group",
			"data",
			"time"
			};

}
