package cn.ralvitor.ecalendar.common;

/**
 * Shared schema instance handed to the HTML parser.
 */
class SchemaHolder {
	/**
	 * Created once when the class loads and reused by every parseHtml call.
	 */
	static final org.ccil.cowan.tagsoup.HTMLSchema schema = new org.ccil.cowan.tagsoup.HTMLSchema();
}
