// Stand-in for the market download library's store of promoted-app downloads and installs.
// With no ads there are no promoted apps, so nothing is kept and queryAll() has no rows.
package suishen.mobi.market.download;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

public class DownloadConfigStore {
	private static DownloadConfigStore instance;

	public static synchronized DownloadConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadConfigStore();
		}
		return instance;
	}

	public Cursor queryAll() {
		return new MatrixCursor(new String[] {"_id"});
	}

	public void saveInstallInfo(String url, String packageName, String appName, String appIcon, long time, long extra) {
	}

	public void setLastReportTime(long time) {
	}
}
