/*
 * Requests version data for a package through ApiClient's signed request, parses the XML reply
 * with VersionXmlHandler and exposes the result through getInfo.
 */
package cn.ralvitor.ecalendar.ui;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.ApiClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

public class VersionChecker {
	/**
	 * Starts as a default VersionInfo with code 0, so after any failure getInfo reports code 0 and
	 * CheckThread finds no newer version.
	 */
	private VersionInfo info = new VersionInfo();

	public VersionInfo getInfo() {
		return info;
	}

	public void checkVersion(Context context, String pkg) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("epid", "YOUR_EPID");
		map.put("pkg", pkg);
		map.put("dev", "android_phone");
		map.put("app_key", "YOUR_APP_KEY");
		ApiClient client = ApiClient.getInstance(context);
		VersionXmlHandler handler = new VersionXmlHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The response comes from the network, so external entities are not resolved
		try {
			// Disabling both entity features stops the parser from fetching content that the
			// network reply references.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// feature not supported by this parser
		}
		InputStream in = null;
		try {
			String xml = client.requestSignedUrl("http://market.example/api/ckver", map);
			in = new ByteArrayInputStream(xml.getBytes());
			factory.newSAXParser().parse(in, handler);
			// info is replaced only after the whole document has parsed.
			info = handler.getInfo();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
