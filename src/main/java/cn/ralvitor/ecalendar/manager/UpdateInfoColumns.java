/*
 * Column names for the updateInfo table, in query order.
 */
package cn.ralvitor.ecalendar.manager;

class UpdateInfoColumns {
	public static final String ID = "id";
	public static final String KEY = "key";
	public static final String VALUE = "value";

	public static final String[] COLUMNS = new String[] { ID, KEY, VALUE };
}
