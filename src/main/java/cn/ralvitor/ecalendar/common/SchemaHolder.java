package cn.ralvitor.ecalendar.common;

/**
 * Shared schema instance handed to the HTML parser.
 */
class SchemaHolder {
	/**
	 * Created once when the class loads and reused by every parseHtml call.
	 */
	static final org.a.a.a.f schema = new org.a.a.a.f();
}
