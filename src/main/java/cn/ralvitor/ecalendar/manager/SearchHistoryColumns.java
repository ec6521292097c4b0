/*
 * Column names of the searchHistory table, in the order it is created with.
 */
package cn.ralvitor.ecalendar.manager;

class SearchHistoryColumns {
	public static final String columns[] = { "id", "content", "date", "count" };

}
