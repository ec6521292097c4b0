/*
 * Two projections for ecalendarTableData. fullColumns names all of its columns in creation order.
 * shortColumns drops the flag, isSyn, tx, lineType, ring, advance, otherData and time columns.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
public class CalendarTableColumns {
	/**
	 * Cursor indexes differ between the two lists; for example, title is index 2 here but index 6
	 * in fullColumns.
	 */
	public static String shortColumns[] = { "id", "sid", "title", "note", "catId", "isRing",
			"isNormal", "syear", "smonth", "sdate", "shour", "sminute",
			"nyear", "nmonth", "ndate", "nhour", "nminute", "cycle", "cycleweek", "data",
			"sub_catid", "format_versioncode" };

	public static String fullColumns[] = { "id", "sid", "flag", "isSyn",
			"tx", "lineType", "title", "note",
			"catId", "isRing", "ring",
			"isNormal", "syear", "smonth", "sdate",
			"shour", "sminute", "nyear", "nmonth",
			"ndate", "nhour", "nminute", "advance", "cycle",
			"cycleweek", "data", "otherData", "time",
			"sub_catid", "format_versioncode" };

}
