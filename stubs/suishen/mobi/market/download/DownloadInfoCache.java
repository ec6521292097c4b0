// Stand-in for the market download library's per-url app records; an unknown url gets an empty
// record.
package suishen.mobi.market.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadInfoCache {
	private static final Map<String, DownloadInfo> infos = new HashMap<String, DownloadInfo>();

	public static synchronized DownloadInfo get(String url) {
		DownloadInfo info = infos.get(url);
		if (info == null) {
			info = new DownloadInfo();
			infos.put(url, info);
		}
		return info;
	}
}
