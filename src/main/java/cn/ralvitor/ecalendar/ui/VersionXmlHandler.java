/*
 * Collects the text of the vc, vn, vd and url elements into a VersionInfo, matching by element
 * name regardless of nesting. The text buffer is cleared at every end tag, so each element gets
 * only the text since the previous end tag.
 */
package cn.ralvitor.ecalendar.ui;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 升级版本解析器
 * 
 */
class VersionXmlHandler extends DefaultHandler {
	private VersionInfo info = new VersionInfo();
	/**
	 * 用来遍历xml文件的缓冲的字符串
	 */
	private StringBuffer text = new StringBuffer();

	public VersionInfo getInfo() {
		return info;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// The parser may deliver one element's text in several chunks, so the chunks are appended
		// rather than assigned.
		text.append(new String(ch, start, length));
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (name.equals("vc")) {
			// Only all-digit text is accepted, so "12a" leaves versionCode at 0. A digit string
			// too large for an int throws NumberFormatException, which ends the parse and leaves
			// VersionChecker's default info.
			if (text.toString().trim().matches("[0-9]+"))
				info.versionCode = Integer.valueOf(text.toString().trim());
		} else if (name.equals("vn")) {
			// vn and vd keep surrounding whitespace, while vc and url are trimmed.
			info.versionName = text.toString();
		} else if (name.equals("vd")) {
			info.versionDesc = text.toString();
		} else if (name.equals("url")) {
			info.url = text.toString().trim();
		}
		// Clearing at every end tag, recognised or not, keeps one element's text from leaking into
		// the next.
		text.delete(0, text.toString().length());
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
	}

}
