/*
 * Column names of the historyCache table, used as the projection in
 * HistoryCacheManager.queryCache.
 */
package cn.ralvitor.ecalendar.manager;

class HistoryCacheColumns {
	public static final String columns[] = { "id", "IdKey", "content", "date" };

}
